/*
 * Requests the next page of fans when the list reaches its end, moving offset forward by pageSize
 * before calling loadFans(false).
 */
package com.normenix.reader.ui;

import com.normenix.reader.R;
import com.normenix.reader.ui.custom.XHRefreshRecyclerView;
import com.normenix.reader.util.ToastUtil;

class FansLoadMoreListener implements XHRefreshRecyclerView.OnLoadMoreListener {
    final Book_Fans_Act fansActivity;
    FansLoadMoreListener(final Book_Fans_Act book_Fans_Act) {
        this.fansActivity = book_Fans_Act;
    }
    @Override
    public void onScrollStateChanged(final int n) {
    }
    @Override
    public void onLoadMore() {
        // The static pendingRequests flag must be 0 for a load to start. It is set to 1 right
        // away, so scroll events that arrive during the load are ignored, and the refresh listener
        // checks the same flag.
        if (Book_Fans_Act.pendingRequests == 0) {
            Book_Fans_Act.pendingRequests = 1;
            // For example, offset 30 plus pageSize 30 gives 60. The step is taken back when
            // offline.
            fansActivity.offset += fansActivity.pageSize;
            if (fansActivity.isNetworkConnected()) {
                fansActivity.loadFans(false);
                return;
            }
            fansActivity.offset -= fansActivity.pageSize;
            fansActivity.onLoadFinished();
            ToastUtil.show(fansActivity, fansActivity.getResources().getString(R.string.network_error), 0);
        }
    }
}
