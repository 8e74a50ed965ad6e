package com.normenix.reader.ui;

import android.content.DialogInterface;

class LeaveMessageCancelListener2 implements DialogInterface.OnCancelListener {

    final Leave_Message_Record_Act activity;

    LeaveMessageCancelListener2(Leave_Message_Record_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Cancelling the dialog calls k() on the request only when one exists.
        if (activity.requestHandle != null)
            activity.requestHandle.cancel();
    }
}
