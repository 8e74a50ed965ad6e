/*
 * Handles the message record list's load-more event. It moves offset forward by one page of 20 and
 * loads the next messages when the network is available.
 */
package com.normenix.reader.ui;

import android.widget.Toast;

import com.normenix.reader.R;
import com.normenix.reader.ui.custom.XHRefreshRecyclerView;
import com.normenix.reader.util.ToastUtil;

/**
 * 加载更多
 */
class LeaveMessageLoadMoreListener implements XHRefreshRecyclerView.OnLoadMoreListener {

    final Leave_Message_Record_Act activity;

    LeaveMessageLoadMoreListener(Leave_Message_Record_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(int position) {

    }

    @Override
    public void onLoadMore() {
        // Acts only when the static currentPage is 0, and sets it to 1 before loading so repeated
        // scroll events cannot start overlapping loads.
        if (Leave_Message_Record_Act.currentPage == 0) {
            Leave_Message_Record_Act.currentPage = 1;
            activity.offset += 20;
            if (activity.isNetworkAvailable()
                    ) {
                activity.loadMessages(false);
            } else {
                // With no network, the 20 is taken back off the offset, the refresh state ends,
                // and a network error toast is shown.
                activity.offset -= 20;
                activity.finishRefresh();
                ToastUtil.show(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
            }

        }
    }
}
