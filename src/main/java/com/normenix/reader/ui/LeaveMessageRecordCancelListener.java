package com.normenix.reader.ui;

import android.content.DialogInterface;

class LeaveMessageRecordCancelListener implements DialogInterface.OnCancelListener {

    final Leave_Message_Record_Act activity;

    LeaveMessageRecordCancelListener(Leave_Message_Record_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // A cancelled load-more moves back, so the next one asks for this page again.
        if (activity.offset > 0) {
            activity.offset -= 20;
        }
        // Cancelling the dialog calls cancel() on the request only when one exists.
        if (activity.requestHandle != null)
            activity.requestHandle.cancel();
        // The reply that would have ended the load never comes, so the load ends here.
        activity.finishRefresh();
    }
}
