/*
 * Acts on the choice made in a CollectionDialog on the detail screen. Option 0 closes the screen
 * with a backward animation. Option 1 broadcasts a bookshelf refresh, stores the current book in
 * BookDatabase (created on first use) and writes its reading progress with the current time. Other
 * positions do nothing.
 */
package com.normenix.reader.ui;

import com.normenix.reader.R;
import com.normenix.reader.ui.database.BookDatabase;
import com.normenix.reader.ui.bean.Book;
import com.normenix.reader.ui.dialog.CollectionDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class ShareMenuListener implements CollectionDialog.CollectionListener {
    final Novel_Detail_Act activity;

    ShareMenuListener(Novel_Detail_Act act) {
        activity = act;
    }

    @Override
    public void onResult(int position) {
        if (0 == position) {
            activity.finish();
            activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
        } else if (1 == position) {
            activity.broadcastBookshelfRefresh();
            if (activity.bookDatabase == null) {
                // The database is created lazily and kept on the activity for later calls.
                activity.bookDatabase = new BookDatabase(activity);
            }
            List<Book> list = new ArrayList<>();
            Book book = new Book();
            book.setBookId(activity.novelId);
            book.setBookName(activity.bookName);
            book.setIntro(activity.novelIntro);
            book.setCover(activity.cover);
            book.setCateId(activity.cateId);
            book.setSource(activity.extraText);
            book.setAuthorId(activity.authorId);
            book.setStatus(activity.lastReadChapterId);
            book.setAuthorName(activity.authorName);
            list.add(book);
            activity.bookDatabase.insertBooks(list);
            // Epoch milliseconds written as a decimal string.
            String now = String.valueOf(new Date().getTime());
            // Progress is written right after the insert, for the same novelId, with
            // lastReadChapterId as the chapter.
            activity.bookDatabase.updateProgress("0", activity.novelId, now, activity.lastReadChapterId, "0");
        }
    }
}
