package com.normenix.reader.ui;

import android.content.DialogInterface;

/**
 * Hook for when the loading dialog is cancelled. requestHandle is null until a request is stored,
 * so cancel() is guarded.
 */
class StationMessageCancelListener implements DialogInterface.OnCancelListener {
	final Station_Message_Act activity;

	StationMessageCancelListener(Station_Message_Act station_message_act) {
		this.activity = station_message_act;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		if (this.activity.requestHandle != null) {
			this.activity.requestHandle.cancel();
		}
	}
}
