package com.normenix.reader.ui;

import android.content.DialogInterface;

class SearchResultCancelListener implements DialogInterface.OnCancelListener {

    final Search_Result_Act activity;

    SearchResultCancelListener(Search_Result_Act act) {
        this.activity = act;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancelled load-more moves back, so the next one asks for this page again.
        if (activity.offset > 0) {
            activity.offset -= activity.pageSize;
        }
        // Cancelling the dialog stops the search; requestHandle is null before any request.
        if (activity.requestHandle != null) {
            activity.requestHandle.cancel();
        }
        // The reply that would have ended the load never comes, so the load ends here.
        activity.finishRefresh();
    }
}
