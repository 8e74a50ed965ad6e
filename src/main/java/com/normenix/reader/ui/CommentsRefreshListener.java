/*
 * On a swipe refresh of the comment detail screen, empties replyList and calls loadReplies when
 * the network is up; otherwise it ends the load and shows network_error.
 */
package com.normenix.reader.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

class CommentsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final Comments_Detail_Act activity;

	CommentsRefreshListener(Comments_Detail_Act comments_detail_act) {
		activity = comments_detail_act;
	}

	@Override
	public void onRefresh() {
		// The static loadingFlag is a guard: a pull while it is 1 does nothing, and this method
		// sets it to 1 before starting.
		if (0 == Comments_Detail_Act.loadingFlag) {
			Comments_Detail_Act.loadingFlag = 1;
			if (null != activity.replyList) {
				activity.replyList.clear();
			}
			if (activity.isNetworkConnected()) {
				activity.loadReplies();
				activity.onLoadFinished();
			} else {
				activity.onLoadFinished();
				ToastUtil.showToast(activity, activity.getResources().getString(R.string.network_error),
						Toast.LENGTH_SHORT);
			}
		}
	}
}
