/*
 * Loads the next 20 comments when My_Comments_Send_Act's list reaches its end, gated by the static
 * loadingState so only one request runs at a time.
 */
package com.normenix.reader.ui;

import com.normenix.reader.R;
import com.normenix.reader.ui.custom.XHRefreshRecyclerView;
import com.normenix.reader.util.ToastUtil;

class CommentsLoadMoreListener implements XHRefreshRecyclerView.OnLoadMoreListener {
    final My_Comments_Send_Act activity;

    CommentsLoadMoreListener(My_Comments_Send_Act my_comments_send_act) {
        activity = my_comments_send_act;
    }

    public void onLoadMore() {
        if (My_Comments_Send_Act.loadingState == 0) {
            My_Comments_Send_Act.loadingState = 1;
            // Offset grows before the request, so 0 becomes 20 for the second page.
            activity.offset = activity.offset + 20;
            if (activity.isNetworkConnected())
                activity.loadComments(false);
            else {
                // Offline, the step is undone and resetPaging ends the load here, since no
                // callback will.
                activity.offset = activity.offset - 20;
                activity.resetPaging();
                ToastUtil.show(activity,
                        activity.getResources().getText(R.string.network_error)
                                .toString(), 0);
            }
        }
    }

    public void onScrollStateChanged(int i) {
    }
}
