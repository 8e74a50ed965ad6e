/*
 * Loads the next page of comments when the recycler view asks for more, moving the activity's
 * offset forward by pageSize and calling loadComments(false).
 */
package com.normenix.reader.ui;

import com.normenix.reader.R;
import com.normenix.reader.ui.custom.XHRefreshRecyclerView;
import com.normenix.reader.util.ToastUtil;

class CommentLoadMoreListener implements XHRefreshRecyclerView.OnLoadMoreListener {
    final Whole_Comment_Act commentActivity;
    CommentLoadMoreListener(final Whole_Comment_Act whole_Comment_Act) {
        this.commentActivity = whole_Comment_Act;
    }
    @Override
    public void onScrollStateChanged(final int n) {
    }
    @Override
    public void onLoadMore() {
        // refreshState is static, so it is shared by all Whole_Comment_Act instances. A load
        // starts only at 0 and sets it to 1 at once, so a second trigger during this load does
        // nothing.
        if (Whole_Comment_Act.refreshState == 0) {
            Whole_Comment_Act.refreshState = 1;
            // Advanced before the network check, so with pageSize 10 the offset goes 0, 10, 20. It
            // is rolled back when offline.
            commentActivity.offset += commentActivity.pageSize;
            if (commentActivity.isNetworkConnected()) {
                commentActivity.loadComments(false);
                return;
            }
            commentActivity.offset -= commentActivity.pageSize;
            commentActivity.stopRefreshing(1);
            ToastUtil.show(commentActivity, R.string.network_error, 0);
        }
    }
}
