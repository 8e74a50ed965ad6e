/*
 * Click handler that first closes its own dialog and then asks the activity to show the
 * change-icon dialog in its place.
 */
package com.normenix.reader.ui;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭弹窗后显示换图标对话框
 */
class DismissThenActionListener implements View.OnClickListener {

    private final MainActivity activity;
    private final Dialog dialog;

    DismissThenActionListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.showChangeIconDialog();
    }
}
