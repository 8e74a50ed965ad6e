/*
 * Copies the text confirmed in SignatureEditDialog into the activity's signature field; no request
 * is sent from here.
 */
package com.normenix.reader.ui;

import com.normenix.reader.ui.dialog.SignatureEditDialog;

class UserEditNameCallback implements SignatureEditDialog.SignatureCallback {
    final User_Edit_Infor_Act activity;

    UserEditNameCallback(final User_Edit_Infor_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onChoose(String text) {
        this.activity.signatureTv.setText(text);
    }
}
