/*
 * Closes the fans screen when its back control is clicked, with the tran_pre_in and tran_pre_out
 * animations.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class FansBackClickListener implements View.OnClickListener {
    final Book_Fans_Act fansActivity;
    FansBackClickListener(final Book_Fans_Act book_Fans_Act) {
        this.fansActivity = book_Fans_Act;
    }
    @Override
    public void onClick(final View view) {
        fansActivity.finish();
        fansActivity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }
}
