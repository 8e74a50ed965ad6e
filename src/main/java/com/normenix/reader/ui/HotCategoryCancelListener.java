/*
 * Dialog-cancel handler for Hot_Category_Act. Only the request is cancelled, no offset or loading
 * state is touched, and a null categoryRequest is skipped.
 */
package com.normenix.reader.ui;

import android.content.DialogInterface;

/**
 * On dialog cancel, calls cancel() on the category request.
 */
class HotCategoryCancelListener implements DialogInterface.OnCancelListener {
    final Hot_Category_Act activity;
    HotCategoryCancelListener(Hot_Category_Act activity_hot_category_act) {
        this.activity = activity_hot_category_act;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (activity.categoryRequest != null) {
            activity.categoryRequest.cancel();
        }
    }
}
