/*
 * When the dialog it is attached to is cancelled, tells MainActivity to cancel its shelf request.
 */
package com.normenix.reader.ui;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final MainActivity activity;

	CancelListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.cancelShelfRequest();
	}
}
