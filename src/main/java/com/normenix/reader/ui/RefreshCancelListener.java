/*
 * When the dialog it is attached to is cancelled, cancels MainActivity's store requests and then
 * makes storeLoadError visible.
 */
package com.normenix.reader.ui;

import android.content.DialogInterface;
import android.view.View;

class RefreshCancelListener implements DialogInterface.OnCancelListener {
	final MainActivity activity;

	RefreshCancelListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.cancelStoreRequests();
		activity.storeLoadError.setVisibility(View.VISIBLE);
	}

}
