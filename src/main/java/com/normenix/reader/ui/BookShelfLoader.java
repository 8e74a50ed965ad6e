/*
 * Gathers shelf entries into a local list and only swaps them into activity.bookMetas inside a
 * runnable posted to activity.handler. That runnable is queued ahead of message 1 on the same
 * handler, so BookShelfHandler rebinds against the refilled list. savedBooks and bookDatabase are
 * stored on the activity.
 */
package com.normenix.reader.ui;

import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.ui.bean.Book;
import com.normenix.reader.ui.database.BookDatabase;

import java.util.ArrayList;

/**
 * Rebuilds activity.bookMetas from two sources: first the database books from queryAllSorted(2), then
 * the local books. Message 1 then tells the handler to rebind.
 */
class BookShelfLoader implements Runnable {

    final ManageBookShelf_Act activity;

    BookShelfLoader(ManageBookShelf_Act managebookshelf_act) {
        activity = managebookshelf_act;
    }

    public void run() {
        // Built locally so bookMetas is changed only by the posted runnable and never seen half
        // filled.
        final ArrayList<BookMeta> loaded = new ArrayList<BookMeta>();
        if (activity.bookDatabase == null)
            activity.bookDatabase = new BookDatabase(activity);
        activity.savedBooks = activity.bookDatabase.queryAllSorted(2);
        if (activity.savedBooks.size() > 0) {
            for (int i = 0; i < activity.savedBooks.size(); i++) {
                BookMeta bookmeta = new BookMeta();
                // The mapping here: bid takes getBookId, while the BookMeta bookId field takes
                // getBookName.
                bookmeta.setBid(((Book) activity.savedBooks.get(i))
                        .getBookId());
                bookmeta.setBookId(((Book) activity.savedBooks
                        .get(i)).getBookName());
                bookmeta.setNote(((Book) activity.savedBooks.get(i))
                        .getNote());
                bookmeta.setIntro(((Book) activity.savedBooks.get(i))
                        .getIntro());
                bookmeta.setPic(((Book) activity.savedBooks
                        .get(i)).getPic());
                bookmeta.setWriterName(((Book) activity.savedBooks.get(i))
                        .getWriterName());
                bookmeta.setCateId(((Book) activity.savedBooks
                        .get(i)).getCateId());
                bookmeta.setSource(((Book) activity.savedBooks.get(i))
                        .getSource());
                loaded.add(bookmeta);
            }

        }
        // activity.books is read right after this call.
        activity.queryBooks();
        if (activity.books.size() > 0) {
            for (int j = 0; j < activity.books.size(); j++) {
                BookMeta localBook = new BookMeta();
                localBook.setBid(activity.books
                        .get(j).getBookId());
                localBook.setBookId(activity.books
                        .get(j).getBookName());
                localBook.setNote(activity.books
                        .get(j).getNote());
                localBook.setIntro(activity.books
                        .get(j).getNovelIntroShort());
                // This placeholder pic is how BookShelfGroupCallback tells local books from remote
                // ones, so the two strings must match.
                localBook.setPic("local_novel_default_img");
                localBook.setSource(activity.books
                        .get(j).getSource());
                loaded.add(localBook);
            }

        }
        // Posted before message 1; same-handler entries sent at the same moment run in order, so
        // the list is refilled before the rebind.
        activity.handler.post(new Runnable() {
            public void run() {
                // If bookMetas is null, nothing is copied and the rebind still runs.
                if (activity.bookMetas != null) {
                    activity.bookMetas.clear();
                    activity.bookMetas.addAll(loaded);
                }
            }
        });
        activity.handler.sendEmptyMessage(1);
    }
}
