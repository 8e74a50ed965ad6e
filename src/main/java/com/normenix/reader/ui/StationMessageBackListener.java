package com.normenix.reader.ui;

import android.content.Intent;
import android.view.View;

import com.normenix.reader.R;

class StationMessageBackListener implements View.OnClickListener {
	final Station_Message_Act activity;

	StationMessageBackListener(Station_Message_Act station_message_act) {
		this.activity = station_message_act;
	}

	@Override
	public void onClick(View view) {
		// Passes the remaining message count back as the string msgCount with result code 2, so
		// the caller (which reads it with getStringExtra) sees the count after deletions.
		Intent intent = new Intent();
		intent.putExtra("msgCount", "" + this.activity.messages.size());
		this.activity.setResult(2, intent);
		this.activity.finish();
		this.activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
	}
}
