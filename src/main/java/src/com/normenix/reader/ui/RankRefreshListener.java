package com.normenix.reader.ui;

import android.support.v4.widget.SwipeRefreshLayout;

class RankRefreshListener implements SwipeRefreshLayout.OnRefreshListener{
    final MainActivity activity;

    RankRefreshListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh(){
        // Skipped while any refresh holds the shared flag.
        if (activity.refreshing == 0){
            // 设置正在刷新
            activity.refreshing = 1;
            activity.reloadFind();
            // Index 3 names this tab's refresh.
            activity.resetRefreshing(3);
        }
    }
}
