/*
 * When the dialog it listens to is cancelled, cancels each of Search_Act's two requests,
 * hotWordRequest and historyRequest, that is not null.
 */
package com.normenix.reader.ui;

import android.content.DialogInterface;

class SearchCancelListener implements DialogInterface.OnCancelListener {

    final Search_Act activity;

    SearchCancelListener(Search_Act act) {
        this.activity = act;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.hotWordRequest != null) {
            activity.hotWordRequest.cancel();
        }
        if (activity.historyRequest != null) {
            activity.historyRequest.cancel();
        }
    }
}
