/*
 * Opens the book detail screen when a cover from UserBookCoverAdapter is tapped, passing two
 * values of the tapped book as extras and applying a slide transition.
 */
package com.normenix.reader.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.normenix.reader.R;
import com.normenix.reader.ui.Novel_Detail_Act;

class BookClickListener implements View.OnClickListener {
	final UserBookCoverAdapter adapter;
	final int position;

	BookClickListener(UserBookCoverAdapter bookListAdapter3, int position) {
		adapter = bookListAdapter3;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.context, Novel_Detail_Act.class);
		// Reads the adapter's list at click time, so the book is whatever sits at this position
		// then; the context must be an Activity for the cast below.
		intent.putExtra("bid", adapter.books.get(position).getAuthor());
		intent.putExtra("cate_id", adapter.books.get(position).getPublisher());
		adapter.context.startActivity(intent);
		((Activity) adapter.context).overridePendingTransition(R.anim.tran_next_in,
				R.anim.tran_next_out);
	}
}
