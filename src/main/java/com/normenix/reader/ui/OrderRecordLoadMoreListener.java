/*
 * Requests the next page of order records when the list scrolls to its end. It moves
 * activity.offset forward by 10 and calls loadRecords(false). Without a network it undoes that
 * step, ends the refresh and shows an error toast.
 */
package com.normenix.reader.ui;

import com.normenix.reader.R;
import com.normenix.reader.ui.custom.XHRefreshRecyclerView;
import com.normenix.reader.util.ToastUtil;

/**
 * 获取订阅记录
 */
class OrderRecordLoadMoreListener implements XHRefreshRecyclerView.OnLoadMoreListener {
    final Order_Record_Act activity;

    OrderRecordLoadMoreListener(Order_Record_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(int newState) {
    }

    @Override
    public void onLoadMore() {
        // The shared static loadingState stops loads from overlapping. It is set to 1 here, and
        // later loads or refreshes run only after it is set back to 0.
        if (0 == Order_Record_Act.loadingState) {
            Order_Record_Act.loadingState = 1;
            activity.offset = activity.offset + 10;
            if (activity.isNetworkConnected()) {
                activity.loadRecords(false);
            } else {
                activity.offset = activity.offset - 10;
                activity.finishRefresh();
                ToastUtil.show(activity, com.normenix.reader.R.string.network_error, 0);
            }
        }
    }
}
