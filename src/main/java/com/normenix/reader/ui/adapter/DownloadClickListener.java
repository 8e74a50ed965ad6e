/*
 * Click handler for a record row's download control; it asks the OrderRecordAdapter to look up the
 * book of the record at the captured position.
 */
package com.normenix.reader.ui.adapter;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
	final OrderRecordAdapter adapter;
	final int position;
	
	DownloadClickListener(final OrderRecordAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.requestBookOrder(adapter.records.get(position).getBookId(), position);
	}
	
}
