package com.normenix.reader.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

/**
 * Pull-to-refresh for the store channel. The static pendingRequests must be 0 to start and is set to
 * 1, so a second pull during a load is ignored.
 */
class BookStoreRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final BookStore_Channel_Act activity;

    BookStoreRefreshListener(BookStore_Channel_Act bookstore_channel_act) {
        activity = bookstore_channel_act;
    }

    public void onRefresh() {
        if (BookStore_Channel_Act.pendingRequests == 0) {
            BookStore_Channel_Act.pendingRequests = 1;
            if (activity.isNetworkConnected()) {
                // The lists are emptied before all seven sections are requested again.
                activity.clearBookLists();
                activity.loadBookList(activity.channelType);
                activity.loadChannelSection(activity.bestFlag);
                activity.loadRankings();
                activity.loadNewBooks(activity.newFlag);
                activity.loadFeaturedBooks(activity.recommendFlag);
                activity.loadHotBooks();
                activity.loadGoodBooks();
            } else {
                // When offline, nothing is requested; the spinner stops and a network-error toast
                // appears.
                activity.finishRefresh();
                ToastUtil.show(
                        activity,
                        activity.getResources().getString(
                                R.string.network_error), 0);
            }
        }

    }
}
