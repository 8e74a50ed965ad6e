/*
 * Shows a shelf book's detail page. Local books, marked by the "local_novel_default_img" bookName,
 * only get a no-details toast and the dialog stays open. Other books close the dialog and start
 * Novel_Detail_Act with "bid" from the author slot and "cate_id" from the publisher slot.
 */
package com.normenix.reader.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.normenix.reader.R;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.util.ToastUtil;

class ShelfBookDetailClickListener implements View.OnClickListener {
	final MainActivity activity;
	final BookMeta book;
	final Dialog dialog;

	ShelfBookDetailClickListener(MainActivity activity, BookMeta book, Dialog dialog) {
		this.activity = activity;
		this.book = book;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if ("local_novel_default_img".equals(book.getBookName())) {
			ToastUtil.show(activity, "暂无详情", Toast.LENGTH_SHORT);
		} else {
			dialog.dismiss();
			Intent it = new Intent();
			it.setClass(activity, Novel_Detail_Act.class);
			it.putExtra("bid", book.getAuthor());
			it.putExtra("cate_id", book.getPublisher());
			activity.startActivity(it);
			activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
		}
	}
}
