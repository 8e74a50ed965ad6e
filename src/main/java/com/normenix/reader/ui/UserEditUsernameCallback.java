package com.normenix.reader.ui;

import com.normenix.reader.ui.editor.NameEditor;

class UserEditUsernameCallback implements NameEditor.NameCallback {
    final User_Edit_Infor_Act activity;

    UserEditUsernameCallback(final User_Edit_Infor_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onChoose(String name) {
        this.activity.nicknameTv.setText(name);
    }
}
