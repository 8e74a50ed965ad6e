package com.normenix.reader.ui;

import com.normenix.reader.ui.bean.Book;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.ui.database.BookDatabase;

/**
 * Rebuilds bookList in this order: database books, then local books, then one trailing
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
		if (activity.bookList != null) {
			activity.bookList.clear();
		}
		if (activity.bookDao == null) {
			activity.bookDao = new BookDatabase(
					activity);
		}
		// Only position 2 re-queries. Other values reuse the dbBooks already loaded.
		if (position == 2)
			activity.dbBooks = activity.bookDao.queryAllSorted(position);
		if (activity.dbBooks.size() > 0) {
			for (int i = 0; i < activity.dbBooks.size(); i++) {
				BookMeta book = new BookMeta();
				book.setAuthor(((Book) activity.dbBooks.get(i)).getAuthor());
				book.setBookId(((Book) activity.dbBooks.get(i)).getBookId());
				book.setNote(((Book) activity.dbBooks.get(i)).getNote());
				book.setCover(((Book) activity.dbBooks.get(i)).getCover());
				book.setBookName(((Book) activity.dbBooks.get(i)).getBookName());
				book.setCategory(((Book) activity.dbBooks.get(i)).getCategory());
				book.setPublisher(((Book) activity.dbBooks.get(i)).getPublisher());
				book.setSource(((Book) activity.dbBooks.get(i)).getSource());
				book.setReadCount(((Book) activity.dbBooks.get(i)).getReadCount());
				activity.bookList.add(book);
			}
		}
		activity.refreshShelfData();
		if (activity.localBooks.size() > 0) {
			for (int i = 0; i < activity.localBooks.size(); i++) {
				BookMeta book = new BookMeta();
				book.setAuthor(activity.localBooks.get(i).getAuthor());
				book.setBookId(activity.localBooks.get(i).getBookId());
				book.setNote(activity.localBooks.get(i).getNote());
				book.setCover(activity.localBooks.get(i).getCoverPath());
				// Local books get the sentinel name "local_novel_default_img", which other
				// listeners use to tell local books from remote ones.
				book.setCategory("佚名");
				book.setBookName("local_novel_default_img");
				book.setSource(activity.localBooks.get(i).getSource());
				activity.bookList.add(book);
			}
		}
		// The "default_book_cover" entry is always appended last, so the list is never empty. With
		// no books, the list holds just this entry.
		BookMeta book = new BookMeta();
		book.setBookName("default_book_cover");
		activity.bookList.add(activity.bookList.size(), book);
		// Message 1 tells uiHandler to redraw the shelf.
		activity.uiHandler.sendEmptyMessage(1);
	}
}
