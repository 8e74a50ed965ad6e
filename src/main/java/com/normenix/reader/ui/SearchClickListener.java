/*
 * Opens Search_Act from BookStore_Channel_Act on a click, with the same tran_next_in and
 * tran_next_out transition the other screen launches here use.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.view.View;

import com.normenix.reader.R;

class SearchClickListener implements View.OnClickListener {
	final BookStore_Channel_Act activity;

	SearchClickListener(BookStore_Channel_Act activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, Search_Act.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}
}
