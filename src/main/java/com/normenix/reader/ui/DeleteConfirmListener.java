/*
 * Acts on the delete confirmation: choice 1 deletes the book, and any other choice just dismisses
 * the enclosing dialog. A book whose bookName is "local_novel_default_img", the marker
 * LoadBooksTask gives local files, goes to deleteLocalBook with no network check. Other books need
 * a nonzero getNetworkType for deleteBook, or a network_error toast shows.
 */
package com.normenix.reader.ui;

import android.widget.Toast;

import com.normenix.reader.R;
import com.normenix.reader.ui.dialog.AttentionDialog;
import com.normenix.reader.util.NetworkHelper;
import com.normenix.reader.util.ToastUtil;

class DeleteConfirmListener implements AttentionDialog.AttentionListener {
	final DeleteClickListener host;

	DeleteConfirmListener(DeleteClickListener host) {
		this.host = host;
	}

	@Override
	public void onChoice(int which) {
		if (which == 1) {
			// The author slot holds the book's bid, as LoadBooksTask fills it.
			String bookId = host.book.getAuthor();
			String bookName = host.book.getBookName();
			if ("local_novel_default_img".equals(bookName)) {
				host.activity.deleteLocalBook(bookId, host.position, host.dialog);
			} else {
				int networkType = NetworkHelper.getNetworkType(host.activity);
				if (networkType != 0) {
					host.activity.deleteBook(bookId, host.position, host.dialog);
				} else {
					String network = host.activity.getResources().getString(R.string.network_error);
					ToastUtil.show(host.activity, network, Toast.LENGTH_SHORT);
				}
			}
		} else {
			host.dialog.dismiss();
		}
	}
}
