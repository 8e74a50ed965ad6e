/*
 * Removes one bookmark off the main thread, then updates the list on the main thread. The
 * background step takes the entry at dialog.position and removes the database record that matches
 * its title, content and image path. The main-thread step removes the same index from the shared
 * list and refreshes the adapter only when the removal returns 1. Otherwise it shows a failure
 * toast.
 */
package com.normenix.reader.ui.dialog;

import android.os.AsyncTask;
import android.widget.Toast;

import com.normenix.reader.R;
import com.normenix.reader.ui.database.BookmarkDao;
import com.normenix.reader.util.ToastUtil;

class DeleteBookmarkTask extends AsyncTask<Void, Void, Integer> {
	final BookmarkDeleteDialog dialog;

	DeleteBookmarkTask(BookmarkDeleteDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return deleteInBackground(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		onDeleteResult(result);
	}

	protected Integer deleteInBackground(Void... params) {
		BookmarkDao dao = new BookmarkDao(dialog.context);
		// The entry is read by index, so the list must not shrink or reorder between the dialog's
		// creation and this call.
		int result = dao.remove(dialog.bookmarks.get(dialog.position).getTitle(),
				dialog.bookmarks.get(dialog.position).getContent(), dialog.bookmarks
						.get(dialog.position).getImagePath());

		return result;
	}

	protected void onDeleteResult(Integer result) {
		super.onPostExecute(result);
		if (result == 1) {
			ToastUtil
					.show(dialog.context, dialog.context.getResources().getString(R.string.cancel_bookmark_succ),
							Toast.LENGTH_SHORT);
			// The list item is removed only after a successful database delete, so the list and
			// the database stay in step.
			dialog.bookmarks.remove(dialog.position);
			dialog.adapter.setItems(dialog.bookmarks);
			dialog.adapter.notifyDataSetChanged();
		} else {
			ToastUtil.show(dialog.context, dialog.context.getResources().getString(R.string.cancel_bookmark_fail),
					Toast.LENGTH_SHORT);
		}
	}
	
}
