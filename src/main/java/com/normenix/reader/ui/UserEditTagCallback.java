package com.normenix.reader.ui;

import com.normenix.reader.ui.editor.LabelEditor;

class UserEditTagCallback implements LabelEditor.LabelSelectListener {
    final User_Edit_Infor_Act activity;

    UserEditTagCallback(final User_Edit_Infor_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onLabelsSelected(String labelStr) {
        this.activity.labelTv.setText(labelStr);
    }
}
