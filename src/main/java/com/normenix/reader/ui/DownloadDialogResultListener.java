/*
 * Closes the download screen when the buy dialog reports result 1; any other result leaves it
 * open.
 */
package com.normenix.reader.ui;

import com.normenix.reader.ui.dialog.BuyChapterDialog;

class DownloadDialogResultListener implements BuyChapterDialog.DownloadResultListener {
	final DownLoad_Act activity;

	DownloadDialogResultListener(DownLoad_Act downLoad_act) {
		activity = downLoad_act;
	}

	@Override
	public void onResult(int result) {
		if (1 == result)
			activity.finish();
	}
}
