/*
 * Click handler on the avatar popup: it closes the given dialog, then opens the image viewer on
 * the stored avatar URL with the app's forward slide transition.
 */
package com.normenix.reader.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;

/**
 * 头像预览监听器（进入大图预览）
 */
class AvatarPreviewListener implements View.OnClickListener {

    private final MainActivity activity;
    private final Dialog dialog;

    AvatarPreviewListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();

        //进入大图预览头像
        Intent intent = new Intent(activity, ImgDisplay_Act.class);
        // The viewer receives an array, so the single avatar is wrapped in a one-element array and
        // position 0 selects it.
        intent.putExtra("urls", new String[]{AppContext.getString("avatar")});
        intent.putExtra("galleryposition", 0);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }
}
