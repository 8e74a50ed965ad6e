/*
 * Reacts to the AttentionDialog choice on ManageBookShelf_Act, and only choice 1 proceeds. Books
 * in AppContext.itemList are split into local and remote ids. Remote ids go to sendBookIds as one
 * comma-joined string with action 0. Local ids are deleted through BookShelfManager, then the
 * shelf is reloaded, a refresh broadcast is sent, and message 1 rebinds the grid.
 */
package com.normenix.reader.ui;

import com.normenix.reader.AppContext;
import com.normenix.reader.ui.database.BookShelfManager;
import com.normenix.reader.ui.dialog.AttentionDialog;

class BookShelfGroupCallback implements AttentionDialog.AttentionListener {

    final ManageBookShelf_Act activity;

    BookShelfGroupCallback(ManageBookShelf_Act managebookshelf_act) {
        activity = managebookshelf_act;
    }

    public void onChoice(int i) {
        if (1 != i)
            return;
        // Both id lists are cleared first so a repeated choice carries no ids over. remoteBookIds
        // is also read by BookShelfRequestCallback when action 0 succeeds.
        if (activity.remoteBookIds != null)
            activity.remoteBookIds.clear();
        if (activity.localBookIds != null)
            activity.localBookIds.clear();
        if (AppContext.itemList.size() > 0) {
            // local books are marked by their placeholder cover
            for (int j = 0; j < AppContext.itemList.size(); j++)
                if ("local_novel_default_img".equals(AppContext.itemList
                        .get(j).getPic()))
                    activity.localBookIds.add(AppContext.itemList
                            .get(j).getBid());
                else
                    activity.remoteBookIds.add(AppContext.itemList
                            .get(j).getBid());

        }
        if (activity.remoteBookIds.size() > 0) {
            StringBuilder stringbuilder = new StringBuilder();
            for (int k = 0; k < activity.remoteBookIds.size(); k++)
                stringbuilder.append((new StringBuilder(String
                        .valueOf((String) activity.remoteBookIds
                        .get(k)))).append(",")
                        .toString());

            (new StringBuilder(String.valueOf(stringbuilder.toString())))
                    .append(stringbuilder.substring(0, stringbuilder
                            .lastIndexOf(","))).toString();
            // Drops the trailing comma: ids 12 and 34 build "12,34," and leave "12,34".
            stringbuilder.deleteCharAt(-1 + stringbuilder.length());
            activity.sendBookIds(stringbuilder.toString(), 0);
        }
        if (activity.localBookIds.size() > 0) {
            for (int l = 0; l < activity.localBookIds.size(); l++) {
                // BookShelfManager is created lazily on first use and kept on the activity.
                if (activity.bookShelfManager == null)
                    activity.bookShelfManager = new BookShelfManager(activity);
                activity.bookShelfManager.deleteBooks(activity.localBookIds);
            }
            activity.refreshShelf();
            activity.sendRefreshBroadcast();
            activity.handler.sendEmptyMessage(1);

        }
    }
}
