/*
 * Acts on the collection dialog choice. Option 0 stores isPrompt as true and closes the reader
 * with the back animation. Option 1 saves the book to the shelf and broadcasts a shelf refresh but
 * keeps the reader open. Any other option does nothing.
 */
package com.normenix.reader.ui;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.dialog.CollectionDialog;

class OptionDialogListener implements CollectionDialog.CollectionListener {
    final NovelPager_Act activity;

    OptionDialogListener(NovelPager_Act act) {
        this.activity = act;
    }

    @Override
    public void onResult(int option) {
        if (option == 0) {
            AppContext.putBoolean("isPrompt", true);
            this.activity.finish();
            this.activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
        } else if (1 == option) {
            this.activity.saveBookToShelf();
            this.activity.broadcastBookshelfRefresh();
        }
    }
}
