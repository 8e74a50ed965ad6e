/*
 * When the ordering screen's dialog is cancelled, this cancels the activity's pending
 * chapterRequest with cancel(true), and does nothing if no request exists.
 */
package com.normenix.reader.ui;

import android.content.DialogInterface;

/**
 * 取消章节请求
 */
class OrderChapterCancelListener implements DialogInterface.OnCancelListener {
    final Order_Chapter_Act activity;

    OrderChapterCancelListener(Order_Chapter_Act activity ){
        this.activity =activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.activity.chapterRequest != null) {
            this.activity.chapterRequest.cancel(true);
        }
    }
}
