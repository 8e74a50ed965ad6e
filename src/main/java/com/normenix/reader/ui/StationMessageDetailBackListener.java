/*
 * Back button for Station_Message_Detail_Act. It finishes the screen and then calls
 * overridePendingTransition, so the backward slide replaces the default exit animation.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class StationMessageDetailBackListener implements View.OnClickListener {
	final Station_Message_Detail_Act activity;

	StationMessageDetailBackListener(Station_Message_Detail_Act station_message_detail_act) {
		this.activity = station_message_detail_act;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
		this.activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
	}
}
