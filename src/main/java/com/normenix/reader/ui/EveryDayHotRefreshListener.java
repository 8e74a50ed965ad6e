/*
 * Reloads the daily hot list on a swipe refresh. With a network connection the items are cleared
 * and loadHotList is called; otherwise network_error is shown and the refresh is stopped.
 */
package com.normenix.reader.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

class EveryDayHotRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final EveryDay_Hot_Act activity;

	EveryDayHotRefreshListener(EveryDay_Hot_Act everyDay_hot_act) {
		activity = everyDay_hot_act;
	}

	@Override
	public void onRefresh() {
		// The static pageIndex works as a busy flag here: a pull starts only when it is 0, and
		// sets it to 1.
		if (0 == EveryDay_Hot_Act.pageIndex) {
			EveryDay_Hot_Act.pageIndex = 1;
			if (activity.isNetworkConnected()) {
				if (null != activity.hotItems) {
					activity.hotItems.clear();
				}
				activity.loadHotList();
			} else {
				ToastUtil.showToast(activity, R.string.network_error, Toast.LENGTH_SHORT);
				activity.stopRefresh();
			}
		}
	}
}
