/*
 * Applies a choice from a settings item to the activity. type picks which setting changed, value
 * is stored as that setting's mode, and title is shown in the matching text view.
 */
package com.normenix.reader.ui;

import com.normenix.reader.ui.callbacks.ItemCallback;

// 设置项目改变监听.
class ReadingSettingChangeListener implements ItemCallback {
	final ReadingSetting_Act activity;

	ReadingSettingChangeListener(ReadingSetting_Act act) {
		activity = act;
	}

	@Override
	public void onItemAction(String title, int type, int value) {
		// The type fields are checked in order, so if two of them hold the same number, the first
		// match wins.
		if (type == activity.fingerType) {
			activity.fingerMode = value;
			activity.fingerText.setText(title);
		} else if (type == activity.tunPageType) {
			activity.tunPageMode = value;
			activity.tunPageText.setText(title);
		} else if (type == activity.screenOverType) {
			activity.screenOverMode = value;
			activity.screenOverText.setText(title);
		} else if (type == activity.fontStyleType) {
			// Font style only updates its label; no mode field is stored for it.
			activity.fontStyleText.setText(title);
		}
	}
}
