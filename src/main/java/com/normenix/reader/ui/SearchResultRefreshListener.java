/*
 * On a pull to refresh, restarts the search results from the first page, but only if currentMode
 * shows no load running.
 */
package com.normenix.reader.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.normenix.reader.R;
import com.normenix.reader.util.NetworkHelper;
import com.normenix.reader.util.ToastUtil;

class SearchResultRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final Search_Result_Act activity;

    SearchResultRefreshListener(Search_Result_Act act) {
        this.activity = act;
    }

    @Override
    public void onRefresh() {
        if (Search_Result_Act.currentMode == 0) {
            Search_Result_Act.currentMode = 1;
            // offset and pageSize are reset before the network check, so a refresh without network
            // still leaves them at 0 and 10.
            activity.offset = 0;
            activity.pageSize = 10;
            int type = NetworkHelper.getNetworkType(activity);

            if (type != 0) {
                // results is cleared only when a request will go out; without a network the old
                // results stay in place.
                if (activity.results != null) {
                    activity.results.clear();
                }
                activity.loadData();
            } else {
                activity.finishRefresh();
                ToastUtil.showToast(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
            }
        }
    }
}
