/*
 * Closes My_AfterBook_Act on a click and, right after finish(), swaps in the tran_pre_in and
 * tran_pre_out exit animations.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class AfterBookBackListener implements View.OnClickListener {
    final My_AfterBook_Act activity;

    AfterBookBackListener(My_AfterBook_Act afterbook) {
        activity = afterbook;
    }

    public void onClick(View view) {
        activity.finish();
        activity.overridePendingTransition(R.anim.tran_pre_in,
                R.anim.tran_pre_out);
    }
}
