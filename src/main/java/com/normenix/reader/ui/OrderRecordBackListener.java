/*
 * Handles the back button on the order-record screen: it finishes the activity and applies the
 * tran_pre_in and tran_pre_out animations to that exit.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

/**
 * 返回
 */
class OrderRecordBackListener implements View.OnClickListener {
    final Order_Record_Act activity;

    OrderRecordBackListener(Order_Record_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }
}
