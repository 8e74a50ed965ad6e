package com.normenix.reader.ui;

import android.content.DialogInterface;

// 对话框被取消时，取消正在进行的请求
class RankMoreCancelListener implements DialogInterface.OnCancelListener {
	final Rank_More_Act activity;

	RankMoreCancelListener(Rank_More_Act act) {
		activity = act;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// A cancelled load-more moves back, so the next one asks for this page again.
		if (activity.offset > 0) {
			activity.offset -= activity.pageSize;
		}
		if (activity.request != null)
			activity.request.cancel();
		// The reply that would have ended the load never comes, so the load ends here.
		activity.resetAndRefresh();
	}
}
