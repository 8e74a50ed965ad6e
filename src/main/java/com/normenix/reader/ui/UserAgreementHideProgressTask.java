/*
 * Posts message 10 to the agreement activity's handler after the delay;
 * UserAgreementProgressHandler handles 10 by hiding the progress bar.
 */
package com.normenix.reader.ui;

import android.os.Message;

class UserAgreementHideProgressTask implements Runnable {
	final UserAgreementChromeClient chromeClient;

	UserAgreementHideProgressTask(UserAgreementChromeClient userAgreementChromeClient) {
		this.chromeClient = userAgreementChromeClient;
	}

	@Override
	public void run() {
		Message message = Message.obtain();
		message.what = 10;
		this.chromeClient.activity.handler.sendMessage(message);
	}
}
