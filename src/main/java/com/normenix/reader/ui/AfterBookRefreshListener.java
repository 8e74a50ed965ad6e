/*
 * Restarts My_AfterBook_Act's list from the first page on a pull-to-refresh, unless the static
 * loadingState shows a load already running.
 */
package com.normenix.reader.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

class AfterBookRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final My_AfterBook_Act activity;

    AfterBookRefreshListener(My_AfterBook_Act afterbook) {
        activity = afterbook;
    }

    public void onRefresh() {
        if (My_AfterBook_Act.loadingState == 0) {
            My_AfterBook_Act.loadingState = 1;
            activity.offset = 0;
            // pageSize is reset to 30 here, so a load-more after a refresh steps the offset by 30.
            activity.pageSize = 30;
            // Old rows are cleared before the request because the reply callback only appends.
            if (activity.bookList != null)
                activity.bookList.clear();
            if (activity.isNetworkConnected())
                activity.loadBooks(false);
            else {
                activity.finishRefresh();
                ToastUtil.show(
                        activity,
                        activity.getResources().getString(
                                R.string.network_error), 0);
            }
        }
    }
}
