/*
 * Click handler that closes the dialog given at construction and does nothing else; each dialog
 * needs its own instance.
 */
package com.normenix.reader.ui;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭弹窗监听器
 */
class DismissDialogListener implements View.OnClickListener {

    private final MainActivity activity;
    private final Dialog dialog;

    DismissDialogListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
