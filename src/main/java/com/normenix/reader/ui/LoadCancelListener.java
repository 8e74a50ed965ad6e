/*
 * Runs when the chapter-loading dialog is cancelled. It cancels and clears any pending
 * contentRequest. Unless showRetry is set, it also draws an error page for the current chapter and
 * turns subscribeButton into a visible refresh button.
 */
package com.normenix.reader.ui;

import android.content.DialogInterface;

import com.normenix.reader.R;

class LoadCancelListener implements DialogInterface.OnCancelListener {
    final NovelPager_Act activity;
    final boolean showRetry;

    LoadCancelListener(NovelPager_Act act, boolean showRetry) {
        this.activity = act;
        this.showRetry = showRetry;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // With no pending request, the cancel changes nothing, even when showRetry is false.
        if (this.activity.contentRequest != null) {
            this.activity.contentRequest.cancel();
            this.activity.contentRequest = null;
            if (!this.showRetry) {
                String message = NovelPager_Act.buildErrorMessage(this.activity, this.activity.currentChapterNum, "", "获取章节失败,请检查网络连接!");
                this.activity.loadChapterContent(this.activity.filePathPrefix, 0, this.activity.currentChapterNum, message, "");
                this.activity.subscribeButton.setText(this.activity.getString(R.string.pager_refresh_btn_label));
                // 0 is View.VISIBLE.
                this.activity.subscribeButton.setVisibility(0);
            }
        }
    }
}
