/*
 * Rebuilds MainActivity's shelfBooks from the book database and from the records queryShelfRecords
 * loads, then asks mainHandler to redraw. It reads and writes the activity's bookDao,
 * cachedRecords, shelfRecords and shelfBooks fields directly. When position is not 2,
 * cachedRecords must already be set, because size() is called on it without a check.
 */
package com.normenix.reader.ui;

import com.normenix.reader.ui.bean.Book;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.ui.database.BookDatabase;

/**
 * Rebuilds shelfBooks in this order: database books, then local books, then one trailing
 * placeholder.
 */
class LoadBooksTask implements Runnable {
	final MainActivity activity;
	final int position;

	LoadBooksTask(MainActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void run() {
		if (activity.shelfBooks != null) {
			activity.shelfBooks.clear();
		}
		if (activity.bookDao == null) {
			activity.bookDao = new BookDatabase(
					activity);
		}
		// Only position 2 re-queries. Other values reuse the cachedRecords already loaded.
		if (position == 2)
			activity.cachedRecords = activity.bookDao.queryAllSorted(position);
		if (activity.cachedRecords.size() > 0) {
			for (int i = 0; i < activity.cachedRecords.size(); i++) {
				BookMeta book = new BookMeta();
				// BookMeta slots carry other Book fields: bid goes into author, bookName into
				// bookId, cover into bookName and cateId into publisher. DeleteConfirmListener and
				// ShelfBookDetailClickListener read these slots back.
				book.setAuthor(((Book) activity.cachedRecords.get(i)).getBid());
				book.setBookId(((Book) activity.cachedRecords.get(i)).getBookName());
				book.setNote(((Book) activity.cachedRecords.get(i)).getChapterCount());
				book.setCover(((Book) activity.cachedRecords.get(i)).getIntro());
				book.setBookName(((Book) activity.cachedRecords.get(i)).getCover());
				book.setCategory(((Book) activity.cachedRecords.get(i)).getAuthorName());
				book.setPublisher(((Book) activity.cachedRecords.get(i)).getCateId());
				book.setSource(((Book) activity.cachedRecords.get(i)).getFirstChapterId());
				book.setReadCount(((Book) activity.cachedRecords.get(i)).getReadPosition());
				activity.shelfBooks.add(book);
			}
		}
		activity.queryShelfRecords();
		if (activity.shelfRecords.size() > 0) {
			for (int i = 0; i < activity.shelfRecords.size(); i++) {
				BookMeta book = new BookMeta();
				book.setAuthor(activity.shelfRecords.get(i).getBid());
				book.setBookId(activity.shelfRecords.get(i).getBookName());
				book.setNote(activity.shelfRecords.get(i).getChapterCount());
				book.setCover(activity.shelfRecords.get(i).getIntro());
				// Local entries get a fixed category and the "local_novel_default_img" bookName.
				// DeleteConfirmListener and ShelfBookDetailClickListener test that name to treat
				// an entry as a local file.
				book.setCategory("佚名");
				book.setBookName("local_novel_default_img");
				book.setSource(activity.shelfRecords.get(i).getSource());
				activity.shelfBooks.add(book);
			}
		}
		BookMeta book = new BookMeta();
		book.setBookName("default_book_cover");
		// Adding at index size() appends, so the cover placeholder is always the last entry.
		activity.shelfBooks.add(activity.shelfBooks.size(), book);
		// Message 1 tells mainHandler to redraw the shelf.
		activity.mainHandler.sendEmptyMessage(1);
	}
}
