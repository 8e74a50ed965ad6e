/*
 * Saves the row picked in a ReadSettingDialog under the preference key for its setting type. It
 * then reports the item text, the type and the index to the dialog's callback, and closes the
 * dialog.
 */
package com.normenix.reader.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.normenix.reader.AppContext;

class SettingItemClickListener implements AdapterView.OnItemClickListener{
	final ReadSettingDialog dialog;
	
	SettingItemClickListener(ReadSettingDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		if (dialog.settingType == 1) {
			AppContext.putInt("leftRightFingerMode", arg2);
		} else if (dialog.settingType == 2) {
			AppContext.putInt("tunPageMode", arg2);
		} else if (dialog.settingType == 3) {
			AppContext.putInt("screenOverMode", arg2);
		}

		// Positions are zero-based. For type 3, a tap on the second row stores 1 under
		// screenOverMode and passes items.get(1) as the text.
		dialog.callback.onItemAction(dialog.items.get(arg2), dialog.settingType, arg2);
		dialog.dismiss();

	}
}
