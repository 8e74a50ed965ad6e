package com.normenix.reader.ui;

import android.content.DialogInterface;

class DetailCancelListener implements DialogInterface.OnCancelListener {
    final Novel_Detail_Act detailActivity;

    DetailCancelListener(Novel_Detail_Act detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog calls cancel() on voteHandle only when one exists.
        if (this.detailActivity.voteHandle != null) {
            this.detailActivity.voteHandle.cancel();
        }
    }
}
