/*
 * Opens a BookmarkDeleteDialog for the long-pressed bookmark row. It passes the dialog the row
 * position, the same list the adapter shows and the task's adapter.
 */
package com.normenix.reader.ui;

import android.view.View;
import android.widget.AdapterView;

import com.normenix.reader.R;

import java.util.List;

class BookmarkItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final BookmarkListTask task;
    final List chapters;

    BookmarkItemLongClickListener(BookmarkListTask task, List chapters) {
        this.task = task;
        this.chapters = chapters;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // task.adapter is null when the bookmark list was empty, because BookmarkListTask only
        // creates it for a non-empty list.
        com.normenix.reader.ui.dialog.BookmarkDeleteDialog dialog = new com.normenix.reader.ui.dialog.BookmarkDeleteDialog(task.activity, R.style.Dialog, position, chapters, task.adapter);
        dialog.setContentView(R.layout.dialog_delete_bookmark);
        dialog.show();
        // true consumes the long press.
        return true;
    }
}
