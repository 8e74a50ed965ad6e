/*
 * Cancels the activity's uploadRequest when a dialog using this listener is cancelled. The null
 * check covers a dialog cancelled before any upload was started.
 */
package com.normenix.reader.ui;

import android.content.DialogInterface;

class UserEditWaitCancelListener implements DialogInterface.OnCancelListener {
    final User_Edit_Infor_Act activity;

    UserEditWaitCancelListener(final User_Edit_Infor_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.activity.uploadRequest != null) {
            this.activity.uploadRequest.cancel();
        }
    }
}
