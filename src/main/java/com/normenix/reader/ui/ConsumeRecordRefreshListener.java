/*
 * Reloads the consumption records from the first page on a swipe refresh, but only when
 * loadingFlag shows no load running.
 */
package com.normenix.reader.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

class ConsumeRecordRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final Consume_Record_Act activity;

	ConsumeRecordRefreshListener(Consume_Record_Act consume_record_act) {
		activity = consume_record_act;
	}

	@Override
	public void onRefresh() {
		if (0 == Consume_Record_Act.loadingFlag) {
			Consume_Record_Act.loadingFlag = 1;
			// The offset is reset before the network check, so it is 0 even after an offline pull.
			activity.offset = 0;
			if (activity.isNetworkConnected()) {
				// Records are cleared only when a request actually goes out, so while offline the
				// old rows stay shown.
				if (null != activity.records) {
					activity.records.clear();
				}
				activity.loadRecords(true);
			} else {
				ToastUtil.showToast(activity,
						activity.getResources().getString(R.string.network_error),
						Toast.LENGTH_SHORT);
			}
		}
	}
}
