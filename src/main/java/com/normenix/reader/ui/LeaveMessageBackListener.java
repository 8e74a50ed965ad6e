/*
 * Back button handler for Leave_Message_Act that closes the screen with the backward slide
 * animation.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class LeaveMessageBackListener implements View.OnClickListener {
    final Leave_Message_Act activity;
    LeaveMessageBackListener(Leave_Message_Act activity_leave_message_act) {
        this.activity = activity_leave_message_act;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        // This must follow finish() so the exit uses these animations.
        activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }
}
