/*
 * Looks up a bookmark for the current book, chapter and page position on a background thread, then
 * reports the outcome on the UI thread. The background step returns -3 when a bookmark exists and
 * getBookmarkCount is above 0, and 0 when it exists but the count is not. Otherwise it returns
 * insertBookmark's result. The UI step turns that number into a toast when fromUser is set, or
 * into showBookmarkNotification codes 2, 1 or 0 when it is not.
 */
package com.normenix.reader.ui;

import android.os.AsyncTask;

import com.normenix.reader.R;
import com.normenix.reader.ui.database.BookmarkDao;
import com.normenix.reader.util.ToastUtil;

class BookmarkTask extends AsyncTask<Void, Void, Long> {
    final NovelPager_Act activity;
    /**
     * True when the user started the task; this picks toast messages over notifications and
     * enables the fullscreen flag on success.
     */
    final boolean fromUser;

    BookmarkTask(NovelPager_Act act, boolean fromUser) {
        this.activity = act;
        this.fromUser = fromUser;
    }

    @Override
    protected Long doInBackground(Void... params) {
        return queryBookmark(params);
    }

    @Override
    protected void onPostExecute(Long result) {
        applyBookmarkResult(result);
    }

    /**
     * Runs on the worker thread, yet reads the activity's fields and pageFactory position
     * directly.
     */
    protected Long queryBookmark(Void... params) {
        BookmarkDao bookmarkDao = new BookmarkDao(this.activity);
        int chapterKey = this.activity.currentChapterNum;
        // With isLocalFile, bookmarks are keyed by localChapterIndex instead of
        // currentChapterNum.
        if (this.activity.isLocalFile) {
            chapterKey = this.activity.localChapterIndex;
        }
        if (bookmarkDao.findBookmark(this.activity.novelId, String.valueOf(chapterKey), String.valueOf(this.activity.pageFactory.getPosition())) != null) {
            // An existing bookmark is removed and returns -3, the value treated as "deleted"
            // below; a new bookmark returns its row id, which is never negative.
            return Long.valueOf(bookmarkDao.getBookmarkCount(this.activity.novelId, String.valueOf(chapterKey), String.valueOf(this.activity.pageFactory.getPosition())) > 0 ? -3L : 0L);
        }
        // Both branches make the same insertBookmark call; isLocalFile only changes chapterKey
        // above. A returned 0 is reported as a failed add.
        return this.activity.isLocalFile ?
                Long.valueOf(bookmarkDao.insertBookmark(this.activity.novelId, String.valueOf(chapterKey), this.activity.pageFactory.getChapterName(), String.valueOf(this.activity.pageFactory.getPosition()), this.activity.getPageHeadText())) :
                Long.valueOf(bookmarkDao.insertBookmark(this.activity.novelId, String.valueOf(chapterKey), this.activity.pageFactory.getChapterName(), String.valueOf(this.activity.pageFactory.getPosition()), this.activity.getPageHeadText()));
    }

    /**
     * Maps the result: -3 is deleted, 0 is failed, and any other value is added. For example, an
     * insert that returns 57 shows add_bookmark_succ and hides the toolbar.
     */
    protected void applyBookmarkResult(Long result) {
        if (result.longValue() == -3) {
            if (this.fromUser) {
                ToastUtil.showToast(this.activity, this.activity.getResources().getString(R.string.delete_bookmark_succ), 0);
            } else {
                this.activity.showBookmarkNotification(2);
            }
        } else {
            // Any non-zero result other than -3 counts as added. The toolbar, block layout and
            // panels are then hidden.
            if (result.longValue() != 0) {
                if (this.fromUser) {
                    ToastUtil.showToast(this.activity, this.activity.getResources().getString(R.string.add_bookmark_succ), 0);
                } else {
                    this.activity.showBookmarkNotification(1);
                }
                // setFullscreenFlag only runs when the user added the bookmark, not on
                // notification-driven adds.
                if (this.fromUser) {
                    this.activity.setFullscreenFlag();
                }
                this.activity.resetContentLayout();
                this.activity.blockLayout.setVisibility(8);
                this.activity.hidePanels();
                this.activity.topLineLayout.setVisibility(8);
                // Keeps the flag in step with the hidden topLineLayout and panels.
                this.activity.isToolbarHidden = true;
            } else if (this.fromUser) {
                ToastUtil.showToast(this.activity, this.activity.getResources().getString(R.string.add_bookmark_fail), 0);
            } else {
                this.activity.showBookmarkNotification(0);
            }
            // Runs in every case except result -3, which leaves the comment and share icons as they
            // are.
            this.activity.commentImage.setVisibility(8);
            this.activity.shareImage.setVisibility(8);
        }
    }
}
