/*
 * Puts the name confirmed in RenameDialog into the activity's nickname field; no request is made
 * here.
 */
package com.normenix.reader.ui;

import com.normenix.reader.ui.dialog.RenameDialog;

class UserEditUsernameCallback implements RenameDialog.NameCallback {
    final User_Edit_Infor_Act activity;

    UserEditUsernameCallback(final User_Edit_Infor_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onChoose(String name) {
        this.activity.nicknameTv.setText(name);
    }
}
