/*
 * Restarts the comment list from the top on swipe-to-refresh. The offset goes to 0 and pageSize to
 * 10, the list is emptied, and loadComments(true) asks for the first page.
 */
package com.normenix.reader.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

class CommentPullRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final Whole_Comment_Act commentActivity;
    CommentPullRefreshListener(final Whole_Comment_Act whole_Comment_Act) {
        this.commentActivity = whole_Comment_Act;
    }
    @Override
    public void onRefresh() {
        if (Whole_Comment_Act.refreshState == 0) {
            Whole_Comment_Act.refreshState = 1;
            commentActivity.offset = 0;
            commentActivity.pageSize = 10;
            if (commentActivity.isNetworkConnected()) {
                // The list is cleared only when online, so an offline pull keeps the rows already
                // shown.
                if (commentActivity.commentList != null) {
                    commentActivity.commentList.clear();
                }
                commentActivity.loadComments(true);
                return;
            }
            // Offline, offset and pageSize stay reset even though nothing is loaded.
            commentActivity.stopRefreshing(2);
            ToastUtil.show(commentActivity, commentActivity.getResources().getString(R.string.network_error), 0);
        }
    }
}
