/*
 * Loads a novel's saved bookmarks off the main thread and then wires them into the bookmark
 * activity's list. doInBackground queries BookmarkDao for the activity's novelId, and
 * onPostExecute passes the result to showChapters. When there is at least one bookmark,
 * showChapters sets a BookmarkAdapter and hides the empty page. It installs the click and
 * long-click listeners in every case.
 */
package com.normenix.reader.ui;

import android.os.AsyncTask;
import android.view.View;

import java.util.List;

/**
 * 书签列表业务逻辑
 */
class BookmarkListTask extends AsyncTask {
    final Novel_Directory_Mark_Act activity;
    com.normenix.reader.ui.adapter.BookmarkAdapter adapter;

    BookmarkListTask(Novel_Directory_Mark_Act activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.loadChapters();
    }

    @Override
    protected void onPostExecute(Object result) {
        this.showChapters((List) result);
    }

    /**
     * Runs on the background thread and uses the activity as the context for BookmarkDao.
     */
    protected List<com.normenix.reader.ui.bean.ShareInfo> loadChapters(Void... params) {
        com.normenix.reader.ui.database.BookmarkDao bookmarkDao = new com.normenix.reader.ui.database.BookmarkDao(this.activity);
        List<com.normenix.reader.ui.bean.ShareInfo> bookmarks = bookmarkDao.queryBookmarks(this.activity.novelId);
        return bookmarks;
    }

    /**
     * Runs on the main thread. The listeners get the same list the adapter shows, so a clicked
     * position indexes into that list. adapter stays null when the list is empty.
     */
    protected void showChapters(List<com.normenix.reader.ui.bean.ShareInfo> shareInfoList) {
        super.onPostExecute(shareInfoList);
        if (shareInfoList.size() > 0) {
            adapter = new com.normenix.reader.ui.adapter.BookmarkAdapter(activity, shareInfoList);
            activity.bookmarkList.setAdapter(adapter);
            activity.noBookmarkPage.setVisibility(View.GONE);
        }
        activity.bookmarkList.setOnItemClickListener(new BookmarkItemClickListener(this, shareInfoList));
        activity.bookmarkList.setOnItemLongClickListener(new BookmarkItemLongClickListener(this, shareInfoList));
    }
}
