package com.normenix.reader.ui;

import com.normenix.reader.R;
import com.normenix.reader.ui.database.BookDatabase;
import com.normenix.reader.ui.bean.Book;
import com.normenix.reader.ui.dialog.CollectionDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Handles the CollectionDialog choice. 0 closes the screen; 1 adds the book to the shelf and to
 * the local database.
 */
class ShareMenuListener implements CollectionDialog.CollectionListener {
    final Novel_Detail_Act activity;

    ShareMenuListener(Novel_Detail_Act act) {
        activity = act;
    }

    @Override
    public void onResult(int position) {
        // Any other position does nothing.
        if (0 == position) {
            activity.finish();
            activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
        } else if (1 == position) {
            activity.addToBookshelf();
            // The BookDatabase is created on first use and kept on the activity for later choices.
            if (activity.shareDialog == null) {
                activity.shareDialog = new BookDatabase(activity);
            }
            List<Book> list = new ArrayList<>();
            Book book = new Book();
            book.setBookId(activity.bookId);
            book.setBookName(activity.bookName);
            book.setIntro(activity.novelIntro);
            book.setCover(activity.bookCover);
            book.setCateId(activity.cateId);
            book.setSource(activity.gotoLogin);
            book.setAuthorId(activity.authorId);
            book.setStatus(activity.novelStatus);
            book.setAuthorName(activity.authorName);
            list.add(book);
            activity.shareDialog.insertBooks(list);
            // Current time in milliseconds since the epoch, as a decimal string.
            String now = String.valueOf(new Date().getTime());
            activity.shareDialog.updateProgress("0", activity.bookId, now, activity.novelStatus, "0");
        }
    }
}
