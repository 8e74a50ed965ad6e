/*
 * Restarts the fans list on swipe-to-refresh by resetting offset to 0 and pageSize to 30, emptying
 * fans and calling loadFans(false).
 */
package com.normenix.reader.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

class FansRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final Book_Fans_Act fansActivity;
    FansRefreshListener(final Book_Fans_Act book_Fans_Act) {
        this.fansActivity = book_Fans_Act;
    }
    @Override
    public void onRefresh() {
        if (Book_Fans_Act.pendingRequests == 0) {
            // The network is checked before pendingRequests is set, so an offline pull leaves the
            // flag at 0, leaves paging untouched and keeps the old rows.
            if (!fansActivity.isNetworkConnected()) {
                ToastUtil.show(fansActivity, fansActivity.getResources().getString(R.string.network_error), 0);
                fansActivity.onLoadFinished();
                return;
            }
            Book_Fans_Act.pendingRequests = 1;
            fansActivity.offset = 0;
            fansActivity.pageSize = 30;
            // Emptied before reloading; paging restarts at offset 0 with 30 items.
            if (fansActivity.fans != null) {
                fansActivity.fans.clear();
            }
            fansActivity.loadFans(false);
        }
    }
}
