package com.normenix.reader.ui;

import android.widget.PopupWindow;

/**
 * 弹出窗口关闭监听器（关闭并释放 shelfPopup 引用）
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

    private final MainActivity activity;

    PopupDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // shelfPopup must be non-null whenever the main popup closes, since it is dismissed before
        // being cleared.
        activity.shelfPopup.dismiss();
        activity.shelfPopup = null;
    }
}
