package com.normenix.reader.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

class NovelDetailRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final Novel_Detail_Act activity;

    NovelDetailRefreshListener(Novel_Detail_Act act) {
        activity = act;
    }

    @Override
    public void onRefresh() {
        // NOVEL_DETAIL_STATUS is static and shared. A refresh starts only at 0 and sets it to 1, so
        // further pulls are ignored until it is reset elsewhere.
        if(0 == Novel_Detail_Act.NOVEL_DETAIL_STATUS){
            Novel_Detail_Act.NOVEL_DETAIL_STATUS = 1;
            if(activity.isNetworkConnected()){
                activity.clearData();
                activity.loadDetail();
                activity.loadTopComments();
                activity.loadSimilarBooks(true);
                activity.loadReaderList(true);
            }else{
                ToastUtil.showToast(activity, R.string.network_error, Toast.LENGTH_SHORT);
                activity.stopRefreshing();
            }
        }
    }
}
