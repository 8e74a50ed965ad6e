/*
 * Adds the book described by a FavoriteTipDialog's text fields to the local shelf database off the
 * main thread, then closes the UI on the main thread. doInBackground runs addBookToShelf through
 * BookDao, and onPostExecute hands the returned row id to onBookAdded, which dismisses the dialog,
 * finishes its activity and drops any helper.
 */
package com.normenix.reader.ui.dialog;

import android.os.AsyncTask;

import com.normenix.reader.ui.database.BookAutoBuyDao;
import com.normenix.reader.ui.database.BookDao;

import java.util.Date;

class AddBookTask extends AsyncTask<Void, Void, Long> {

	final FavoriteTipDialog dialog;

	AddBookTask(FavoriteTipDialog favoriteTipDialog) {
		super();
		dialog = favoriteTipDialog;
	}

	@Override
	protected Long doInBackground(Void... params) {
		Long bookid = addBookToShelf();
		return bookid;
	}

	@Override
	protected void onPostExecute(Long result) {
		onBookAdded(result);
	}

	protected Long addBookToShelf(Void... params) {
		BookDao bookDao = new BookDao(dialog.activity);
		BookAutoBuyDao autoBuyDao = new BookAutoBuyDao(dialog.activity);
		// Most columns get empty strings or "0". The two timestamp columns each take the current
		// time in epoch milliseconds.
		Long bookshelf_2 = bookDao.insertBookFields(dialog.firstText,
				dialog.secondText, "", dialog.thirdText, "", "",
				dialog.fourthText, "", dialog.fifthText, "",
				"", "", "",
				dialog.seventhText, "", "", "", "", "0",
				"", "", "yes", "尚未分类",
				dialog.sixthText, String.valueOf(new Date().getTime()),
				dialog.eighthText, "0",
				String.valueOf(new Date().getTime()), "0");
		return bookshelf_2;
	}

	protected void onBookAdded(Long bookId) {
		dialog.dismiss();
		dialog.activity.finish();
		if (dialog.helper != null) {
			dialog.helper.dismiss();
			dialog.helper = null;
		}
	}
}
