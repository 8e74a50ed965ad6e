package com.normenix.reader.ui.dialog;

import android.content.DialogInterface;

/**
 * Dismisses a ProgressLoadingDialog when it is cancelled, acting on the dialog handed to onCancel
 * rather than on the stored field.
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener{
	final ProgressLoadingDialog dialog;
	
	ProgressCancelListener(ProgressLoadingDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
	
}
