/*
 * Checked-change listener for a chapter checkbox. It forwards each state change to the adapter's
 * onChildChecked, which updates totals and selections, then clears the adapter's selectedChapterId
 * once the row that id names is unchecked.
 */
package com.normenix.reader.ui.adapter;

import android.widget.CompoundButton;

final class ChildCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	final DownloadChapterAdapter adapter;
	final int groupPosition;
	final int childPosition;
	final String chapterId;

	ChildCheckedChangeListener(DownloadChapterAdapter adapter,
			int groupPosition, int childPosition, String chapterId) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		this.chapterId = chapterId;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		adapter.onChildChecked(buttonView, isChecked, this.groupPosition,
				this.childPosition);

		if (adapter.selectedChapterId != null
				&& adapter.selectedChapterId.equalsIgnoreCase(this.chapterId)) {
			if (chapterId.equalsIgnoreCase(adapter.selectedChapterId)) {
				if (!isChecked) {
					adapter.selectedChapterId = null;
				}
			}
		}

	}

}
