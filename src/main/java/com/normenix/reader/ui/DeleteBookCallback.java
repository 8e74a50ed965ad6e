/*
 * Finishes a server-side book delete. On code "0" it toasts the server's "msg" and deletes the
 * local row for bookId. When exactly one row went, it dismisses the dialog, removes the shelf
 * entry at position and sends message 1 to mainHandler. dismissLoading runs on every path.
 */
package com.normenix.reader.ui;

import android.app.Dialog;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.normenix.reader.ui.database.BookDatabase;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteBookCallback extends RequestCallBack<String> {
	final MainActivity activity;
	final String bookId;
	final Dialog dialog;
	final int position;

	DeleteBookCallback(MainActivity activity, String bookId, Dialog dialog, int position) {
		this.activity = activity;
		this.bookId = bookId;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onFailure(HttpException error, String content) {
		activity.dismissLoading();
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		try {
			JSONObject json = new JSONObject(response.result);
			if (json.has("code") && "0".equals(json.getString("code"))) {
				ToastUtil.show(activity, json.getString("msg"), Toast.LENGTH_SHORT);
				// bookDao is created lazily here, as LoadBooksTask also does, so either may be
				// first to use it.
				if (activity.bookDao == null) {
					activity.bookDao = new BookDatabase(
							activity);
				}
				int result = activity.bookDao.deleteById(bookId);
				// For any result other than 1 the dialog stays open and shelfBooks is unchanged,
				// so the shelf list only loses an entry when the database did.
				if (result == 1) {
					dialog.dismiss();
					activity.shelfBooks.remove(position);
					activity.mainHandler.sendEmptyMessage(1);
				}
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
			activity.dismissLoading();
		}
		activity.dismissLoading();
	}

}
