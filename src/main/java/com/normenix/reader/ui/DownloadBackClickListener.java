/*
 * Closes the download screen when the back view is clicked, playing the tran_pre animations.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class DownloadBackClickListener implements View.OnClickListener {
	final DownLoad_Act activity;

	DownloadBackClickListener(DownLoad_Act downLoad_act) {
		activity = downLoad_act;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		// Called straight after finish so that the animation applies to this screen's closing
		// transition.
		activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
	}
}
