/*
 * When the dialog it is attached to is cancelled, cancels the activity's pending record request if
 * one has been started.
 */
package com.normenix.reader.ui;

import android.content.DialogInterface;

class ConsumeRecordCancelListener implements DialogInterface.OnCancelListener {
	final Consume_Record_Act activity;

	ConsumeRecordCancelListener(Consume_Record_Act consume_record_act) {
		activity = consume_record_act;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (null != activity.request) {
			activity.request.cancel();
		}
	}
}
