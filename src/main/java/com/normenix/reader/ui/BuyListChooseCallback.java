/*
 * Receives BuyChapterDialog's result and finishes BuyList_Act when the code is 1; any other code
 * leaves the screen open.
 */
package com.normenix.reader.ui;

import com.normenix.reader.ui.dialog.BuyChapterDialog;

class BuyListChooseCallback implements BuyChapterDialog.DownloadResultListener {
    final BuyList_Act activity;

    BuyListChooseCallback(BuyList_Act activity) {
        this.activity = activity;
    }

    //回调方法
    @Override
    public void onResult(int resultCode) {
        if(1==resultCode){
            activity.finish();
            return;
        }
    }
}
