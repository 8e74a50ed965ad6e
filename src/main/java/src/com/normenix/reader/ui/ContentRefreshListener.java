package com.normenix.reader.ui;

import android.support.v4.widget.SwipeRefreshLayout;

class ContentRefreshListener implements SwipeRefreshLayout.OnRefreshListener{
    final MainActivity activity;

    ContentRefreshListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh(){
        // The shared refreshing flag keeps a second pull from starting another load.
        if (activity.refreshing == 0){
            activity.refreshing = 1;
            activity.loadStoreBooks();
            activity.loadStoreData();
            // Index 2 names this tab's refresh, called right after both loads start.
            activity.resetRefreshing(2);
        }
    }
}
