/*
 * Handles progress messages on the handler's thread. what 9 sets the bar from the "process" int in
 * the message data, defaulting to 0. what 10 hides the bar with View.GONE, so it no longer takes
 * layout space.
 */
package com.normenix.reader.ui;

import android.os.Handler;
import android.os.Message;

class UserAgreementProgressHandler extends Handler {
	final UserAgreement_Act activity;

	UserAgreementProgressHandler(UserAgreement_Act userAgreement_Act) {
		this.activity = userAgreement_Act;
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
