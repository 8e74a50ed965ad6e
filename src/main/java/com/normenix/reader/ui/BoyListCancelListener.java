package com.normenix.reader.ui;

import android.content.DialogInterface;

class BoyListCancelListener implements DialogInterface.OnCancelListener {
    final Boy_List_Act activity;

    BoyListCancelListener(Boy_List_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancelled load-more moves back, so the next one asks for this page again.
        if (activity.offset > 0) {
            activity.offset -= 10;
        }
        // Cancelling the loading dialog calls cancel() on the pending list request, if there is one.
        if (activity.request != null) {
            activity.request.cancel();
        }
        activity.onLoadFinished();
    }
}
