package com.normenix.reader.ui;

import android.content.DialogInterface;

/**
 * Cancelling the progress dialog aborts the in-flight request, if one was started.
 */
class AfterBookCancelListener implements DialogInterface.OnCancelListener {
    final My_AfterBook_Act activity;

    AfterBookCancelListener(My_AfterBook_Act afterbook) {
        activity = afterbook;
    }

    public void onCancel(DialogInterface dialoginterface) {
        // A cancelled load-more moves back, so the next one asks for this page again.
        if (activity.offset > 0) {
            activity.offset -= activity.pageSize;
        }
        if (activity.requestHandle != null)
            activity.requestHandle.cancel();
        // The reply that would have ended the load never comes, so the load ends here.
        activity.finishRefresh();
    }
}
