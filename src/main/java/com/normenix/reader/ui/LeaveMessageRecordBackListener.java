/*
 * Closes the message record screen when its back view is clicked and plays the backward slide
 * transition in place of the default one.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class LeaveMessageRecordBackListener implements View.OnClickListener {

    final Leave_Message_Record_Act activity;

    LeaveMessageRecordBackListener(Leave_Message_Record_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }
}
