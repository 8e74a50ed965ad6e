/*
 * Opens a confirmation AttentionDialog when tapped. It keeps the book, its shelf position and the
 * enclosing dialog so DeleteConfirmListener can read them back through this listener once the user
 * chooses.
 */
package com.normenix.reader.ui;

import android.app.Dialog;
import android.view.View;

import com.normenix.reader.R;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.ui.dialog.AttentionDialog;

class DeleteClickListener implements View.OnClickListener {
	final MainActivity activity;
	final int position;
	final Dialog dialog;
	final BookMeta book;

	DeleteClickListener(MainActivity activity, BookMeta book, int position, Dialog dialog) {
		this.activity = activity;
		this.book = book;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String content1 = "确定要删除吗";
		AttentionDialog attentionDialog = new AttentionDialog(activity, R.style.Dialog, content1, new DeleteConfirmListener(this));
		attentionDialog.show();
	}
}
