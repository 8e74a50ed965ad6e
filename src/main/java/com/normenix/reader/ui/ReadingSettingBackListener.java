/*
 * Back button on the reading settings screen: it calls returnToReader and then sets the backward
 * slide animations.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

// 返回按钮.
class ReadingSettingBackListener implements View.OnClickListener {
	final ReadingSetting_Act activity;

	ReadingSettingBackListener(ReadingSetting_Act act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.returnToReader();
		activity.overridePendingTransition(R.anim.tran_pre_in,
				R.anim.tran_pre_out);
	}
}
