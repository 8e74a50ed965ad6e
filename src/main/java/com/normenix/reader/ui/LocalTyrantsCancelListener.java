package com.normenix.reader.ui;

import android.content.DialogInterface;

class LocalTyrantsCancelListener implements DialogInterface.OnCancelListener {

    final Local_ListTyrants_Act activity;

    LocalTyrantsCancelListener(Local_ListTyrants_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancelled load-more moves back, so the next one asks for this page again.
        if (activity.offset > 0) {
            activity.offset -= activity.pageSize;
        }
        // Cancelling the dialog calls cancel() on the request only when one has been created.
        if (activity.request != null)
            activity.request.cancel();
        // The reply that would have ended the load never comes, so the load ends here.
        activity.resetAndRefresh();
    }
}
