/*
 * Closes the daily hot screen when the back view is clicked, playing the tran_pre animations.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class EveryDayHotBackClickListener implements View.OnClickListener {
	final EveryDay_Hot_Act activity;

	EveryDayHotBackClickListener(EveryDay_Hot_Act everyDay_hot_act) {
		activity = everyDay_hot_act;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		// Called straight after finish so that the animation applies to this screen's closing
		// transition.
		activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
	}
}
