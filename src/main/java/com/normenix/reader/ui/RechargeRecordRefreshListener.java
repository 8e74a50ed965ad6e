/*
 * On a pull to refresh, reloads the recharge records from the start. It does so only if no load is
 * running, the network is up and a user id is set.
 */
package com.normenix.reader.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

class RechargeRecordRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final Recharge_Record_Act activity;

    RechargeRecordRefreshListener(Recharge_Record_Act act) {
        this.activity = act;
    }

    @Override
    public void onRefresh() {
        // Only start a refresh when no load is running
        if (Recharge_Record_Act.pageFlag == 0) {
            // pageFlag is set before the checks; each failure branch ends the refresh with
            // onLoadFinished(1).
            Recharge_Record_Act.pageFlag = 1;
            if (activity.isNetworkConnected()) {
                // An empty or null userId counts as not logged in; the equals check runs first and
                // does not throw on null.
                if (!"".equals(activity.userId) && activity.userId != null) {
                    // Offset goes back to 0 and the list is cleared, so the first page replaces
                    // the shown records instead of extending them.
                    activity.offset = 0;
                    if (activity.records != null) {
                        activity.records.clear();
                    }
                    activity.loadRecords(true);
                } else {
                    activity.onLoadFinished(1);
                    ToastUtil.showToast(activity, activity.getResources().getString(R.string.login_toast), Toast.LENGTH_SHORT);
                }
            } else {
                activity.onLoadFinished(1);
                ToastUtil.showToast(activity, R.string.network_error, Toast.LENGTH_SHORT);
            }
        }
    }
}
