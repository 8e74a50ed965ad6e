/*
 * Timer task that moves each tick onto the activity's UI thread, where CountdownUiUpdater updates
 * the label and counter.
 */
package com.normenix.reader.ui;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	final SendCodeCallback sendCodeCallback;

	CountdownTask(SendCodeCallback sendCodeCallback) {
		this.sendCodeCallback = sendCodeCallback;
	}

	@Override
	public void run() {
		this.sendCodeCallback.activity.runOnUiThread(new CountdownUiUpdater(this));
	}
}
