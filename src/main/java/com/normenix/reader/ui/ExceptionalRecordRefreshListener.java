/*
 * Pull-to-refresh handler for Exceptional_Record_Act that restarts the list from offset 0 and
 * reloads it, or shows a network error and ends the refresh when offline.
 */
package com.normenix.reader.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

class ExceptionalRecordRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final Exceptional_Record_Act activity;
    ExceptionalRecordRefreshListener(Exceptional_Record_Act activity_record_act) {
        this.activity = activity_record_act;
    }

    @Override
    public void onRefresh() {
        // This is the same static pageIndex guard as load-more: only a value of 0 lets a refresh
        // start, and setting it to 1 blocks repeats.
        if (Exceptional_Record_Act.pageIndex == 0) {
            Exceptional_Record_Act.pageIndex = 1;
            activity.offset = 0;
            if (activity.isNetworkConnected()) {
                // Old rows are cleared only when online; offline they stay shown.
                if (activity.records != null) {
                    activity.records.clear();
                }
                activity.loadRecords(true);
            } else {
                ToastUtil.show(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
                // The spinner is ended here because no request will end it.
                activity.finishLoading();
            }
        }
    }
}
