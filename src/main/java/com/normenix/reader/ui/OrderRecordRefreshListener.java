/*
 * Reloads the order records from the start on a pull-to-refresh. If no other load is running and
 * the network is up, it clears records, resets offset to 0 and calls loadRecords(true), which
 * OrderRecordCallback treats as a refresh.
 */
package com.normenix.reader.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

/**
 * 刷新
 */
class OrderRecordRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final Order_Record_Act activity;

    OrderRecordRefreshListener(Order_Record_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (0 == Order_Record_Act.loadingState) {
            Order_Record_Act.loadingState = 1;
            if (activity.isNetworkConnected()) {
                // Records are cleared before the request because OrderRecordCallback only appends
                // to the list.
                if (activity.records != null) {
                    activity.records.clear();
                }

                activity.offset = 0;
                activity.loadRecords(true);
            } else {
                activity.finishRefresh();
                ToastUtil.show(activity, R.string.network_error, 0);
            }

        }
    }
}
