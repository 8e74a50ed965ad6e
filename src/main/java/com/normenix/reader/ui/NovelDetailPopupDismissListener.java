package com.normenix.reader.ui;

import android.widget.PopupWindow;

class NovelDetailPopupDismissListener implements PopupWindow.OnDismissListener {
    final Novel_Detail_Act detailActivity;

    NovelDetailPopupDismissListener(Novel_Detail_Act detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onDismiss() {
        // popWindow is null after dismissal, so later readers of it must handle null.
        this.detailActivity.popWindow.dismiss();
        this.detailActivity.popWindow = null;
    }
}
