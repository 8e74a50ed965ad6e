/*
 * Asks for the next page of recharge records when the list reaches its end, guarded by the static
 * pageFlag shared with the refresh listener.
 */
package com.normenix.reader.ui;

import android.widget.Toast;

import com.normenix.reader.R;
import com.normenix.reader.ui.custom.XHRefreshRecyclerView;
import com.normenix.reader.util.ToastUtil;

class RechargeRecordLoadMoreListener implements XHRefreshRecyclerView.OnLoadMoreListener {

    final Recharge_Record_Act activity;

    RechargeRecordLoadMoreListener(Recharge_Record_Act act) {
        this.activity = act;
    }

    @Override
    public void onLoadMore() {
        // pageFlag 0 means no load is running; setting it to 1 keeps other refreshes and
        // load-mores out.
        if (Recharge_Record_Act.pageFlag == 0) {
            Recharge_Record_Act.pageFlag = 1;
            // Example: offset 10 becomes 20 before the request. Without a network it returns to 10
            // and pageFlag to 0, so the next attempt asks for the same page.
            activity.offset += 10;
            if (activity.isNetworkConnected()) {
                activity.loadRecords(false);
            } else {
                activity.offset -= 10;
                Recharge_Record_Act.pageFlag = 0;
                ToastUtil.showToast(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int newState) {
    }
}
