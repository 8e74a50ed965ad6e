/*
 * Dialog-cancel handler for Leave_Message_Act. It cancels requestHandle when one exists and
 * changes no other state, so the dialog simply closes.
 */
package com.normenix.reader.ui;

import android.content.DialogInterface;

/**
 * On dialog cancel, calls cancel() on the message request.
 */
class LeaveMessageCancelListener implements DialogInterface.OnCancelListener {
    final Leave_Message_Act activity;
    LeaveMessageCancelListener(Leave_Message_Act activity_leave_message_act) {
        this.activity = activity_leave_message_act;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (activity.requestHandle != null) {
            activity.requestHandle.cancel();
        }
    }
}
