/*
 * Applies progress messages on the handler's thread. what 9 sets the bar from the int "process" in
 * the message data, falling back to 0 when it is absent. what 10 hides the bar with View.GONE.
 */
package com.normenix.reader.ui;

import android.os.Handler;
import android.os.Message;

class TenPayProgressHandler extends Handler {
	final Ten_Pay_Html_Act activity;

	TenPayProgressHandler(Ten_Pay_Html_Act ten_Pay_Html_Act) {
		this.activity = ten_Pay_Html_Act;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == 9) {
			this.activity.progressBar.setProgress(message.getData().getInt("process", 0));
		} else if (message.what == 10) {
			this.activity.progressBar.setVisibility(8);
		}
	}
}
