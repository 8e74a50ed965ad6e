/*
 * Applies a value picked in a selection dialog. Type 2 sets the signature text and type 3 sets the
 * sex text, and in every case the value is also passed to the activity's updateSex.
 */
package com.normenix.reader.ui;

import com.normenix.reader.ui.callbacks.ValueCallback;

class UserEditFieldSelectCallback implements ValueCallback {
    final User_Edit_Infor_Act activity;

    UserEditFieldSelectCallback(final User_Edit_Infor_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(String value, int dataType) {
        if (dataType == 2) {
            this.activity.signatureTv.setText(value);
        } else if (dataType == 3) {
            this.activity.sexTv.setText(value);
        }
        this.activity.updateSex(value);
    }
}
