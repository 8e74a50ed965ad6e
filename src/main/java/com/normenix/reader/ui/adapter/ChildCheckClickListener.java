/*
 * When a chapter checkbox is tapped, stores the box's current checked state in the adapter's
 * childChecks map for that group and row under "C_CB", so the state survives the row being
 * redrawn.
 */
package com.normenix.reader.ui.adapter;

import android.view.View;

import java.util.List;
import java.util.Map;

class ChildCheckClickListener implements View.OnClickListener {

	final ChapterDownloadAdapter owner;
	final int groupPosition;
	final int childPosition;
	final ChapterDownloadAdapter.ChildViewHolder holder;

	ChildCheckClickListener(ChapterDownloadAdapter adapter, int getgroupPos, int getchildPos, ChapterDownloadAdapter.ChildViewHolder holder) {
		owner = adapter;
		groupPosition = getgroupPos;
		childPosition = getchildPos;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		((Map) ((List) owner.childChecks.get(groupPosition)).get(childPosition)).put("C_CB", Boolean.valueOf(holder.checkBox.isChecked()));
	}
}
