/*
 * Records a chapter checkbox's state after each tap in the adapter's childCheckStates, so the tick
 * is kept in the adapter's data rather than only in the view.
 */
package com.normenix.reader.ui.adapter;

import android.view.View;

class OrderChildCheckClickListener implements View.OnClickListener {

	final DownloadExpandableAdapter adapter;
	final int groupPos;
	final int childPos;
	final DownloadExpandableAdapter.ChildViewHolder holder;

	OrderChildCheckClickListener(final DownloadExpandableAdapter adapter, int groupPos, int childPos,
			final DownloadExpandableAdapter.ChildViewHolder holder) {
		super();
		this.adapter = adapter;
		this.groupPos = groupPos;
		this.childPos = childPos;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// The holder is read at click time; a checkbox toggles before its click listener runs, so
		// the value stored under "C_CB" is the box's new state after this tap.
		adapter.childCheckStates.get(groupPos).get(childPos)
				.put("C_CB", holder.checkBox.isChecked());
	}
}
