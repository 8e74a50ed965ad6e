/*
 * Cancels the chapter list request when its dialog is cancelled; nothing happens if no request has
 * been made.
 */
package com.normenix.reader.ui;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnCancelListener {
	final DownLoad_Act activity;

	DownloadCancelListener(DownLoad_Act downLoad_act) {
		activity = downLoad_act;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (null != activity.chapterListRequest){
			activity.chapterListRequest.cancel(true);
		}
	}
}
