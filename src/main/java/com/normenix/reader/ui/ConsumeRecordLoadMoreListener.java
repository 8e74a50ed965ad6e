/*
 * Loads the next page of consumption records when the list asks for more, guarded by the static
 * loadingFlag so that a call while it is 1 does nothing.
 */
package com.normenix.reader.ui;

import android.widget.Toast;

import com.normenix.reader.R;
import com.normenix.reader.ui.custom.XHRefreshRecyclerView;
import com.normenix.reader.util.ToastUtil;

class ConsumeRecordLoadMoreListener implements
		XHRefreshRecyclerView.OnLoadMoreListener {
	final Consume_Record_Act activity;

	ConsumeRecordLoadMoreListener(Consume_Record_Act consume_record_act) {
		activity = consume_record_act;
	}

	@Override
	public void onLoadMore() {
		if (0 == Consume_Record_Act.loadingFlag) {
			Consume_Record_Act.loadingFlag = 1;
			// The offset advances by the page size of 10 before the request, so 0 becomes 10.
			// Without a network it is put back at once, and ConsumeRecordCallback.onFailure puts
			// it back after a failed request.
			activity.offset = activity.offset + 10;
			if (activity.isNetworkConnected()) {
				activity.loadRecords(false);
			} else {
				activity.offset = activity.offset - 10;
				activity.onLoadFinished();
				ToastUtil.showToast(activity,
						activity.getResources().getString(R.string.network_error),
						Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public void onScrollStateChanged(int i) {
	}
}
