/*
 * Closes the reward list screen when its back control is clicked, and replaces the default
 * transition with the tran_pre_in and tran_pre_out animations.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class ExceptionalBackClickListener implements View.OnClickListener {
    final Book_Exceptional_Act exceptionalActivity;
    ExceptionalBackClickListener(final Book_Exceptional_Act book_Exceptional_Act) {
        this.exceptionalActivity = book_Exceptional_Act;
    }
    @Override
    public void onClick(final View view) {
        exceptionalActivity.finish();
        exceptionalActivity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }
}
