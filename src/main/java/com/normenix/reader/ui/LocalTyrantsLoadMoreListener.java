/*
 * Loads the next page of the tyrants list when the list asks for more, moving offset forward by
 * pageSize.
 */
package com.normenix.reader.ui;

import android.widget.Toast;

import com.normenix.reader.R;
import com.normenix.reader.ui.custom.XHRefreshRecyclerView;
import com.normenix.reader.util.ToastUtil;

/**
 * 加载更多
 */
class LocalTyrantsLoadMoreListener implements XHRefreshRecyclerView.OnLoadMoreListener {

    final Local_ListTyrants_Act activity;

    LocalTyrantsLoadMoreListener(Local_ListTyrants_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(int position) {

    }

    @Override
    public void onLoadMore() {
        // The static currentPage works as a busy flag. Only a value of 0 lets a load start, and it
        // is set to 1 at once so that further scroll events cannot start another load.
        if (Local_ListTyrants_Act.currentPage == 0) {
            Local_ListTyrants_Act.currentPage = 1;
            activity.offset += activity.pageSize;
            if (activity.isNetworkAvailable()) {
                activity.loadTyrants();
            } else {
                // With no network, the offset step is undone, the refresh state ends, and a
                // network error toast is shown.
                activity.offset -= activity.pageSize;
                activity.resetAndRefresh();
                ToastUtil.show(activity, R.string.network_error, Toast.LENGTH_SHORT);
            }
        }
    }
}
