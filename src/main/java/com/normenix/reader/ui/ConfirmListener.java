package com.normenix.reader.ui;

import com.normenix.reader.ui.dialog.DeleteConfirmDialog;

class ConfirmListener implements DeleteConfirmDialog.OnChoiceListener {
    final NovelPager_Act activity;

    ConfirmListener(NovelPager_Act act) {
        this.activity = act;
    }

    /**
     * Confirm loads page content with (true, false); decline requests book info instead.
     */
    @Override
    public void onChoice(boolean confirmed) {
        if (confirmed) {
            NovelPager_Act.loadPageContent(this.activity, true, false);
        } else {
            this.activity.requestBookInfo();
        }
    }
}
