package com.normenix.reader.ui;

import android.content.DialogInterface;

class RecommendCancelListener implements DialogInterface.OnCancelListener {
    final Novel_Detail_Act activity;

    RecommendCancelListener(Novel_Detail_Act act) {
        activity = act;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // recommendHandle can still be null when the dialog is cancelled.
        if (activity.recommendHandle != null)
            activity.recommendHandle.cancel();
    }
}
