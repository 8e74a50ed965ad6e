/*
 * Shows the label string chosen in LabelChoiceDialog in the activity's label field, replacing the
 * previous text; nothing is sent from here.
 */
package com.normenix.reader.ui;

import com.normenix.reader.ui.dialog.LabelChoiceDialog;

class UserEditTagCallback implements LabelChoiceDialog.LabelSelectListener {
    final User_Edit_Infor_Act activity;

    UserEditTagCallback(final User_Edit_Infor_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onLabelsSelected(String labelStr) {
        this.activity.labelTv.setText(labelStr);
    }
}
