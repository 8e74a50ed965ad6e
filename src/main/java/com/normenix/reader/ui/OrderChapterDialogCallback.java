/*
 * Listens for the result of the buy-chapter dialog and closes the ordering screen when the
 * reported state is 1; any other state leaves the screen open.
 */
package com.normenix.reader.ui;

import com.normenix.reader.ui.dialog.BuyChapterDialog;

class OrderChapterDialogCallback implements BuyChapterDialog.DownloadResultListener {
    final Order_Chapter_Act activity;

    OrderChapterDialogCallback(Order_Chapter_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int state) {
        if (1 == state) {
            activity.finish();
        }
    }
}
