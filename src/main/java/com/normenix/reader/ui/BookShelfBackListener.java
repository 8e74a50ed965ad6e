/*
 * Closes ManageBookShelf_Act on a click and, directly after finish(), replaces its exit animation
 * with tran_pre_in and tran_pre_out.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class BookShelfBackListener implements View.OnClickListener {
    final ManageBookShelf_Act activity;

    BookShelfBackListener(ManageBookShelf_Act managebookshelf_act) {
        activity = managebookshelf_act;
    }

    public void onClick(View view) {
        activity.finish();
        activity.overridePendingTransition(R.anim.tran_pre_in,
                R.anim.tran_pre_out);
    }
}
