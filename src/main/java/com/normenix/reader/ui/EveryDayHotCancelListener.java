package com.normenix.reader.ui;

import android.content.DialogInterface;
import android.view.View;

class EveryDayHotCancelListener implements DialogInterface.OnCancelListener {
	final EveryDay_Hot_Act activity;

	EveryDayHotCancelListener(EveryDay_Hot_Act everyDay_hot_act) {
		activity = everyDay_hot_act;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (null != activity.hotRequest) {
			activity.hotRequest.cancel();
		}
		// The reply that would have ended the load never comes, so the load ends here.
		activity.stopRefresh();
		// The error layout is shown after a cancel, whether or not a request existed.
		activity.errorLayout.setVisibility(View.VISIBLE);
	}
}
