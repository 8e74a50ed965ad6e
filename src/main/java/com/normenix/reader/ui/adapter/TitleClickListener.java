/*
 * Forwards a tap on a ranking title to the RankTitleAdapter's callback, passing the position
 * captured when the row was bound.
 */
package com.normenix.reader.ui.adapter;

import android.view.View;

class TitleClickListener implements View.OnClickListener {
	final RankTitleAdapter adapter;
	final int position;

	TitleClickListener(RankTitleAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.notifyIndex(position);
	}
}
