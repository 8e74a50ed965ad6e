/*
 * On pull-to-refresh, restarts the chapter list from offset 0 when the network is up; with no
 * network it ends the refresh and shows an error toast.
 */
package com.normenix.reader.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import com.normenix.reader.R;
import com.normenix.reader.util.NetworkHelper;
import com.normenix.reader.util.ToastUtil;

class DirectoryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final Novel_Directory_Act activity;

    DirectoryRefreshListener(Novel_Directory_Act act) {
        activity = act;
    }

    @Override
    public void onRefresh() {
        // pageIndex is static. While it is 1, further pulls do nothing.
        if(0 == Novel_Directory_Act.pageIndex){
            // The flag is set before the network check, so it is set even when that check fails.
            Novel_Directory_Act.pageIndex = 1;
            if(NetworkHelper.getNetworkType(activity) != 0){
                if(activity.chapters != null)
                    activity.chapters.clear();
                // Clearing chapters and resetting offset make loadChapters fetch the first page
                // into an empty list, which ChapterListCallback then appends to.
                activity.offset = 0;
                activity.loadChapters();
            }else{
                activity.finishRefresh();
                ToastUtil.showToast(activity, activity.getResources().getString(R.string.network_error), 0);
            }
        }
    }
}
