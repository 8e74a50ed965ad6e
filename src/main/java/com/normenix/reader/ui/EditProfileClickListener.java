/*
 * Click handler that closes its dialog and then opens the profile-editing screen through an
 * explicit intent with the forward slide animation.
 */
package com.normenix.reader.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.normenix.reader.R;

/**
 * 关闭弹窗并进入编辑个人资料页面
 */
class EditProfileClickListener implements View.OnClickListener {

    private final MainActivity activity;
    private final Dialog dialog;

    EditProfileClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setClass(activity, User_Edit_Infor_Act.class);
        activity.startActivity(intent);
        // The transition override must come right after startActivity to apply to this launch.
        activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }
}
