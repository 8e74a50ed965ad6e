/*
 * On pull, and only when the shared pullRefreshFlag shows no refresh running, reloads the find
 * page and finishes refresh code 3.
 */
package com.normenix.reader.ui;

import android.support.v4.widget.SwipeRefreshLayout;

class RankRefreshListener implements SwipeRefreshLayout.OnRefreshListener{
    final MainActivity activity;

    RankRefreshListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh(){
        if (activity.pullRefreshFlag == 0){
            // 设置正在刷新
            activity.pullRefreshFlag = 1;
            activity.loadFind();
            activity.finishRefresh(3);
        }
    }
}
