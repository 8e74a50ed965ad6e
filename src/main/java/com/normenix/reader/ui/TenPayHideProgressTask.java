/*
 * Runs after the delay and sends message 10 to the activity's handler; TenPayProgressHandler
 * treats 10 as hiding the bar.
 */
package com.normenix.reader.ui;

import android.os.Message;

class TenPayHideProgressTask implements Runnable {
	final TenPayChromeClient chromeClient;

	TenPayHideProgressTask(TenPayChromeClient tenPayChromeClient) {
		this.chromeClient = tenPayChromeClient;
	}

	@Override
	public void run() {
		Message message = Message.obtain();
		message.what = 10;
		this.chromeClient.activity.handler.sendMessage(message);
	}
}
