package com.normenix.reader.ui;

import android.view.View;

/**
 * 弹出窗口关闭按钮监听器
 */
class DismissPopupListener implements View.OnClickListener {

    private final MainActivity activity;

    DismissPopupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // changeIconDialog is read at click time, so this closes whichever popup is current then.
        activity.changeIconDialog.dismiss();
    }
}
