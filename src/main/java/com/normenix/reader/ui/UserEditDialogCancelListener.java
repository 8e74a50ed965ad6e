/*
 * Cancels the activity's updateRequest when a dialog using this listener is cancelled. The null
 * check covers a dialog cancelled before any request was made.
 */
package com.normenix.reader.ui;

import android.content.DialogInterface;

class UserEditDialogCancelListener implements DialogInterface.OnCancelListener {
    final User_Edit_Infor_Act activity;

    UserEditDialogCancelListener(final User_Edit_Infor_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.activity.updateRequest != null) {
            this.activity.updateRequest.cancel();
        }
    }
}
