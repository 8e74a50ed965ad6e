/*
 * Loads the stored chapter count for the pager's novel through BookDao. It keeps the raw string on
 * the activity and reports the count to uiHandler as message 12, with the count as an int in the
 * "chapterCounts" bundle entry.
 */
package com.normenix.reader.ui;

import android.os.Bundle;
import android.os.Message;

import com.normenix.reader.ui.database.BookDao;

class ChapterCountTask implements Runnable {
    final NovelPager_Act pagerActivity;

    ChapterCountTask(NovelPager_Act pagerActivity) {
        this.pagerActivity = pagerActivity;
    }

    @Override
    public void run() {
        BookDao bookDao = new BookDao(pagerActivity);
        // chapterCounts is stored before the message is posted, so the handler can read it from
        // the activity.
        this.pagerActivity.chapterCounts = bookDao.getChapterCountById(this.pagerActivity.novelId);
        Message message = new Message();
        Bundle data = new Bundle();
        message.what = 12;
        // A null count is sent as -1. A non-numeric string makes parseInt throw
        // NumberFormatException, and then no message is sent at all.
        if (null == this.pagerActivity.chapterCounts) {
            data.putInt("chapterCounts", -1);
        } else {
            data.putInt("chapterCounts", Integer.parseInt(this.pagerActivity.chapterCounts));
        }
        message.setData(data);
        this.pagerActivity.uiHandler.sendMessage(message);
    }
}
