/*
 * Passes every checked-state change on one chapter row to the adapter's onChildCheckChanged. When
 * the row being unchecked is the adapter's preselected chapter, it also sets preselectedId to
 * null, so that chapter is no longer matched as preselected.
 */
package com.normenix.reader.ui.adapter;

import android.widget.CompoundButton;

class ChildCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

	final ChapterDownloadAdapter owner;
	final int groupPosition;
	final int childPosition;
	final String chapterId;

	ChildCheckChangeListener(ChapterDownloadAdapter adapter, int getgroupPos, int getchildPos, String id) {
		owner = adapter;
		groupPosition = getgroupPos;
		childPosition = getchildPos;
		chapterId = id;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		owner.onChildCheckChanged(compoundbutton, flag, groupPosition, childPosition);
		if ((owner.preselectedId != null && owner.preselectedId.equalsIgnoreCase(chapterId)) &&
			chapterId.equalsIgnoreCase(owner.preselectedId) && !flag) {
			owner.preselectedId = null;
		}
	}

}
