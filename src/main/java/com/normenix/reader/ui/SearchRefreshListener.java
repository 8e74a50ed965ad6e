/*
 * On pull, and only when no other refresh is running, refreshes the user data. Unlike the other
 * refresh listeners, it does not call finishRefresh here.
 */
package com.normenix.reader.ui;

import android.support.v4.widget.SwipeRefreshLayout;

class SearchRefreshListener implements SwipeRefreshLayout.OnRefreshListener{
    final MainActivity activity;

    SearchRefreshListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh(){
        if (activity.pullRefreshFlag == 0){
            // 设置正在刷新
            activity.pullRefreshFlag = 1;
            activity.refreshUser();
        }
    }
}
