/*
 * The first message 1 creates a ManageBookshelfAdapter over bookMetas and selectedList and
 * attaches it to gridView. Later messages reuse that adapter.
 */
package com.normenix.reader.ui;

import android.os.Handler;
import android.os.Message;

import com.normenix.reader.ui.adapter.ManageBookshelfAdapter;

/**
 * Rebinds the shelf list on the main thread. Message 1 is sent whenever activity.bookMetas has been
 * rebuilt.
 */
class BookShelfHandler extends Handler {
    final ManageBookShelf_Act activity;

    BookShelfHandler(ManageBookShelf_Act managebookshelf_act) {
        activity = managebookshelf_act;
    }

    public void handleMessage(Message message) {
        // Codes other than 1 fall through with no effect.
        switch (message.what) {
            case 1:
                if (activity.adapter == null) {
                    activity.adapter = new ManageBookshelfAdapter(activity, activity.bookMetas,
                            activity.selectedList);
                    activity.gridView.setAdapter(activity.adapter);
                    // deselectAll runs in both branches, so every rebind shows the grid with
                    // nothing selected.
                    activity.adapter.deselectAll();
                    activity.adapter.notifyDataSetChanged();
                } else {
                    // Selections are emptied before updateData so picks made on the old list do
                    // not apply to the rebuilt one.
                    if (activity.selectedList != null) {
                        activity.selectedList.clear();
                    }
                    activity.adapter.updateData(activity.bookMetas, activity.selectedList);
                    activity.adapter.deselectAll();
                    activity.adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
