/*
 * Click listener for one chapter checkbox. After a tap it copies the checkbox's checked state into
 * the adapter's childChecks entry for its group and child position, so that later redraws of the
 * row read the same state back.
 */
package com.normenix.reader.ui.adapter;

import android.view.View;

final class BuyListChildCheckClickListener implements View.OnClickListener {

	final DownloadChapterAdapter adapter;
	final DownloadChapterAdapter.ChildViewHolder holder;
	final int groupPosition;
	final int childPosition;

	BuyListChildCheckClickListener(DownloadChapterAdapter adapter,
			int groupPosition, int childPosition, DownloadChapterAdapter.ChildViewHolder holder) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		this.holder = holder;
	}

	public void onClick(View v) {
		adapter.childChecks.get(groupPosition).get(childPosition)
				.put("C_CB", holder.checkBox.isChecked());
	}
}
