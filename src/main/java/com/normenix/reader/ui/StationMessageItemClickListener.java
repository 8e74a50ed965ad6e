/*
 * Turns a tap on a message row into the detail screen: the row position picks a DownloadTask from
 * activity.messages, and two of its fields are passed on as extras.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.normenix.reader.R;
import com.normenix.reader.ui.bean.DownloadTask;

/**
 * Opens a tapped message in Station_Message_Detail_Act, which reads the send time under "addtime"
 * and the text under "con".
 */
class StationMessageItemClickListener implements AdapterView.OnItemClickListener {
	final Station_Message_Act activity;

	StationMessageItemClickListener(Station_Message_Act station_message_act) {
		this.activity = station_message_act;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes messages directly, so the list has to stay in the same order as the
		// rows shown.
		DownloadTask message = this.activity.messages.get(position);
		Intent intent = new Intent(this.activity, Station_Message_Detail_Act.class);
		// The send time is read from the fileName field and the text from savePath, so here these
		// getters carry message data.
		intent.putExtra("addtime", message.getFileName());
		intent.putExtra("con", message.getSavePath());
		this.activity.startActivity(intent);
		this.activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}
}
