/*
 * Fetches the next page of rewards when the list scrolls to its end, moving offset forward by
 * pageSize and calling loadRewards(false).
 */
package com.normenix.reader.ui;

import com.normenix.reader.R;
import com.normenix.reader.ui.custom.XHRefreshRecyclerView;
import com.normenix.reader.util.ToastUtil;

class ExceptionalLoadMoreListener implements XHRefreshRecyclerView.OnLoadMoreListener {
    final Book_Exceptional_Act exceptionalActivity;
    ExceptionalLoadMoreListener(final Book_Exceptional_Act book_Exceptional_Act) {
        this.exceptionalActivity = book_Exceptional_Act;
    }
    @Override
    public void onScrollStateChanged(final int n) {
    }
    @Override
    public void onLoadMore() {
        // pendingRequests is static on Book_Exceptional_Act. A load starts only at 0 and sets it
        // to 1 at once, so a further load-more or refresh during this load does nothing.
        if (Book_Exceptional_Act.pendingRequests == 0) {
            Book_Exceptional_Act.pendingRequests = 1;
            // With pageSize 30 the offset goes 0, 30, 60. The step is taken back when offline.
            exceptionalActivity.offset += exceptionalActivity.pageSize;
            if (exceptionalActivity.isNetworkConnected()) {
                exceptionalActivity.loadRewards(false);
                return;
            }
            exceptionalActivity.offset -= exceptionalActivity.pageSize;
            exceptionalActivity.onLoadFinished();
            ToastUtil.show(exceptionalActivity, exceptionalActivity.getResources().getString(R.string.network_error), 0);
        }
    }
}
