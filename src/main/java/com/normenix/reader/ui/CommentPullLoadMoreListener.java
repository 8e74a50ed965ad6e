/*
 * Loads the next comment page for the pull-to-load gesture. It follows the same steps as the other
 * comment load-more listener, except that offline it calls stopRefreshing with argument 2 and
 * reads the error text from resources.
 */
package com.normenix.reader.ui;

import com.normenix.reader.R;
import com.normenix.reader.ui.custom.XHRefreshRecyclerView;
import com.normenix.reader.util.ToastUtil;

class CommentPullLoadMoreListener implements XHRefreshRecyclerView.OnLoadMoreListener {
    final Whole_Comment_Act commentActivity;
    CommentPullLoadMoreListener(final Whole_Comment_Act whole_Comment_Act) {
        this.commentActivity = whole_Comment_Act;
    }
    @Override
    public void onScrollStateChanged(final int n) {
    }
    @Override
    public void onLoadMore() {
        // Guards on the static refreshState: a load starts only at 0, and the flag is set to 1
        // before anything else, so overlapping triggers are dropped.
        if (Whole_Comment_Act.refreshState == 0) {
            Whole_Comment_Act.refreshState = 1;
            // The next page starts where this one ended: offset 10 with pageSize 10 becomes 20.
            // The step is taken back when offline.
            commentActivity.offset += commentActivity.pageSize;
            if (commentActivity.isNetworkConnected()) {
                commentActivity.loadComments(false);
                return;
            }
            commentActivity.offset -= commentActivity.pageSize;
            commentActivity.stopRefreshing(2);
            ToastUtil.show(commentActivity, commentActivity.getResources().getString(R.string.network_error), 0);
        }
    }
}
