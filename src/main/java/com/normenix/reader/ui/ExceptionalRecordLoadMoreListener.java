/*
 * Load-more handler for Exceptional_Record_Act that advances the shared offset by one page of 10
 * and requests the next page, undoing the step when offline.
 */
package com.normenix.reader.ui;

import android.widget.Toast;

import com.normenix.reader.R;
import com.normenix.reader.ui.custom.XHRefreshRecyclerView;
import com.normenix.reader.util.ToastUtil;

class ExceptionalRecordLoadMoreListener implements XHRefreshRecyclerView.OnLoadMoreListener {
    final Exceptional_Record_Act activity;
    ExceptionalRecordLoadMoreListener(Exceptional_Record_Act activity_record_act) {
        this.activity = activity_record_act;
    }

    @Override
    public void onScrollStateChanged(int i) {

    }

    @Override
    public void onLoadMore() {
        // It proceeds only while the static pageIndex is 0 and sets it to 1, so repeat triggers
        // are ignored.
        if (Exceptional_Record_Act.pageIndex == 0) {
            Exceptional_Record_Act.pageIndex = 1;
            // The offset is raised before the request so the request asks for the next page, for
            // example 0 becomes 10.
            activity.offset += 10;
            if (activity.isNetworkConnected()) {
                activity.loadRecords(false);
            } else {
                activity.offset -= 10;
                activity.finishLoading();
                ToastUtil.show(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
            }
        }
    }
}
