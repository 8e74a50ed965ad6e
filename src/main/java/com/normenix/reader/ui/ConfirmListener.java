package com.normenix.reader.ui;

import com.normenix.reader.ui.dialog.DeleteConfirmDialog;

class ConfirmListener implements DeleteConfirmDialog.ConfirmListener {
    final NovelPager_Act activity;

    ConfirmListener(NovelPager_Act act) {
        this.activity = act;
    }

    /**
     * The last-page dialog: confirm (查看更新) loads page content with (true, false); decline (去看评论)
     * requests the book info that CommentCallback opens the comments with.
     */
    @Override
    public void onChoice(boolean confirmed) {
        if (confirmed) {
            NovelPager_Act.loadPageContent(this.activity, true, false);
        } else {
            this.activity.checkBookUpdate();
        }
    }
}
