/*
 * Reacts to the update dialog's choice. Status 0 dismisses the dialog held in
 * activity.cacheDialog, status 1 makes it non-cancelable, and any other status does nothing.
 */
package com.normenix.reader.ui;

import com.normenix.reader.ui.dialog.UpdateDialog;

class AppUpdateDialogListener implements UpdateDialog.UpdateCallback {

    final AppUpdateCallback callback;

    AppUpdateDialogListener(AppUpdateCallback updateCallback) {
        this.callback = updateCallback;
    }

    @Override
    public void onChoose(int status) {
        if (status == 0) {
            callback.activity.cacheDialog.dismiss();
        } else if (status == 1) {
            callback.activity.cacheDialog.setCancelable(false);
        }
    }
}
