/*
 * Starts the next page of My_AfterBook_Act when the list reaches its end, gated by the static
 * loadingState so only one load runs at a time.
 */
package com.normenix.reader.ui;

import com.normenix.reader.R;
import com.normenix.reader.ui.custom.XHRefreshRecyclerView;
import com.normenix.reader.util.ToastUtil;

class AfterBookLoadMoreListener implements XHRefreshRecyclerView.OnLoadMoreListener {

    final My_AfterBook_Act activity;

    AfterBookLoadMoreListener(My_AfterBook_Act afterbook) {
        activity = afterbook;
    }

    public void onLoadMore() {
        if (My_AfterBook_Act.loadingState == 0) {
            My_AfterBook_Act.loadingState = 1;
            // Offset advances before the request, so with pageSize 30, 0 becomes 30.
            activity.offset = activity.offset
                    + activity.pageSize;
            if (activity.isNetworkConnected())
                activity.loadBooks(false);
            else {
                // Offline, the step is undone and finishRefresh is called here, because no reply
                // will arrive to end the load.
                activity.offset = activity.offset
                        - activity.pageSize;
                activity.finishRefresh();
                ToastUtil.show(
                        activity,
                        activity.getResources().getString(
                                R.string.network_error), 0);
            }
        }
    }

    public void onScrollStateChanged(int i) {
    }

}
