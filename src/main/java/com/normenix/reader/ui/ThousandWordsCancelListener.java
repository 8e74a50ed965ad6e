package com.normenix.reader.ui;

import android.content.DialogInterface;

class ThousandWordsCancelListener implements DialogInterface.OnCancelListener {
	final Thousand_Words_Minute_Act activity;

	ThousandWordsCancelListener(Thousand_Words_Minute_Act thousand_Words_Minute_Act) {
		this.activity = thousand_Words_Minute_Act;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		// request is null until a load has been issued, so cancel() is only called when one is stored.
		if (this.activity.request != null) {
			this.activity.request.cancel();
		}
	}
}
