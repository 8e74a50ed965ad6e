package com.normenix.reader.ui;

import android.content.DialogInterface;

/**
 * Cancelling the progress dialog aborts the in-flight request, if one was started.
 */
class CommentsCancelListener implements DialogInterface.OnCancelListener {
    final My_Comments_Send_Act activity;

    CommentsCancelListener(My_Comments_Send_Act my_comments_send_act) {
        activity = my_comments_send_act;
    }

    public void onCancel(DialogInterface dialoginterface) {
        if (activity.requestHandle != null)
            activity.requestHandle.cancel();
        // The reply that would have ended the load never comes, so the load ends here.
        activity.resetPaging();
    }
}
