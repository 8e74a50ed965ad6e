/*
 * Handles the back button on the chapter ordering screen: it finishes the activity and plays the
 * tran_pre animation pair, while forward navigation elsewhere uses tran_next.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

/**
 * 返回
 */
class OrderChapterBackListener implements View.OnClickListener {
    final Order_Chapter_Act activity;

    OrderChapterBackListener(Order_Chapter_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // overridePendingTransition is called right after finish() so that the animation applies
        // to this exit.
        activity.overridePendingTransition(com.normenix.reader.R.anim.tran_pre_in, com.normenix.reader.R.anim.tran_pre_out);
    }
}
