/*
 * Dismisses a LoadingDialog when it is cancelled, acting on the dialog passed to onCancel rather
 * than on the stored field.
 */
package com.normenix.reader.ui.dialog;

import android.content.DialogInterface;

class LoadingCancelListener implements DialogInterface.OnCancelListener{
	final LoadingDialog dialog;
	
	LoadingCancelListener(LoadingDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
	
	
}
