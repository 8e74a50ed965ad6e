/*
 * Requests the next page of search results when the list reaches its end. The static currentMode,
 * shared with the refresh listener, guards against overlapping loads.
 */
package com.normenix.reader.ui;

import android.widget.Toast;

import com.normenix.reader.R;
import com.normenix.reader.ui.custom.XHRefreshRecyclerView;
import com.normenix.reader.util.NetworkHelper;
import com.normenix.reader.util.ToastUtil;

class SearchResultLoadMoreListener implements XHRefreshRecyclerView.OnLoadMoreListener {

    final Search_Result_Act activity;

    SearchResultLoadMoreListener(Search_Result_Act act) {
        this.activity = act;
    }

    @Override
    public void onLoadMore() {
        // currentMode 0 means idle; setting it to 1 keeps a second load-more or a refresh from
        // starting.
        if (Search_Result_Act.currentMode == 0) {
            Search_Result_Act.currentMode = 1;
            // The offset advances by pageSize: with 10, pages start at 0, 10, 20. It moves only
            // when the network is available.
            int type = NetworkHelper.getNetworkType(activity);
            // A network type of 0 takes the no-network branch, which ends the refresh and shows a
            // toast.
            if (type != 0) {
                activity.offset += activity.pageSize;
                activity.loadData();
            } else {
                activity.finishRefresh();
                ToastUtil.showToast(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int newState) {
    }
}
