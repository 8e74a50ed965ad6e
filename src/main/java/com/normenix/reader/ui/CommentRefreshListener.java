/*
 * Handles swipe-to-refresh on the comment list by resetting paging to offset 0 with pageSize 10,
 * clearing commentList and requesting page one with loadComments(true).
 */
package com.normenix.reader.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

class CommentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final Whole_Comment_Act commentActivity;
    CommentRefreshListener(final Whole_Comment_Act whole_Comment_Act) {
        this.commentActivity = whole_Comment_Act;
    }
    @Override
    public void onRefresh() {
        // Runs only while the static refreshState is 0; setting it to 1 first keeps a repeated
        // swipe from starting a second load.
        if (Whole_Comment_Act.refreshState == 0) {
            Whole_Comment_Act.refreshState = 1;
            commentActivity.offset = 0;
            commentActivity.pageSize = 10;
            if (commentActivity.isNetworkConnected()) {
                if (commentActivity.commentList != null) {
                    commentActivity.commentList.clear();
                }
                commentActivity.loadComments(true);
                return;
            }
            commentActivity.stopRefreshing(1);
            ToastUtil.show(commentActivity, R.string.network_error, 0);
        }
    }
}
