/*
 * Reloads the reward list from the top on swipe-to-refresh. It resets offset to 0 and pageSize to
 * 30, empties the list, then calls loadRewards(false).
 */
package com.normenix.reader.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

class ExceptionalRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final Book_Exceptional_Act exceptionalActivity;
    ExceptionalRefreshListener(final Book_Exceptional_Act book_Exceptional_Act) {
        this.exceptionalActivity = book_Exceptional_Act;
    }
    @Override
    public void onRefresh() {
        // Shares the static pendingRequests guard with the load-more listener, so a refresh cannot
        // start while a page load is marked in progress.
        if (Book_Exceptional_Act.pendingRequests == 0) {
            Book_Exceptional_Act.pendingRequests = 1;
            exceptionalActivity.offset = 0;
            exceptionalActivity.pageSize = 30;
            if (exceptionalActivity.isNetworkConnected()) {
                // Emptied only when online, so an offline pull keeps the shown rows.
                if (exceptionalActivity.rewards != null) {
                    exceptionalActivity.rewards.clear();
                }
                exceptionalActivity.loadRewards(false);
                return;
            }
            // Offline, paging stays reset but the old rows remain.
            exceptionalActivity.onLoadFinished();
            ToastUtil.show(exceptionalActivity, exceptionalActivity.getResources().getString(R.string.network_error), 0);
        }
    }
}
