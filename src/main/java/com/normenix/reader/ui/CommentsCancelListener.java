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
        // A cancelled load-more moves back, so the next one asks for this page again.
        if (activity.offset > 0) {
            activity.offset -= 20;
        }
        if (activity.requestHandle != null)
            activity.requestHandle.cancel();
        // The reply that would have ended the load never comes, so the load ends here.
        activity.resetPaging();
    }
}
