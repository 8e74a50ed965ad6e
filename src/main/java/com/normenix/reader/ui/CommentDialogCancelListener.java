package com.normenix.reader.ui;

import android.content.DialogInterface;

class CommentDialogCancelListener implements DialogInterface.OnCancelListener {
    final Whole_Comment_Act commentActivity;
    CommentDialogCancelListener(final Whole_Comment_Act whole_Comment_Act) {
        this.commentActivity = whole_Comment_Act;
    }
    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        // A cancelled load-more moves back, so the next one asks for this page again.
        if (commentActivity.offset > 0) {
            commentActivity.offset -= commentActivity.pageSize;
        }
        // Cancelling the dialog calls cancel() on the pending request, if one is held.
        if (commentActivity.newRequest != null) {
            commentActivity.newRequest.cancel();
        }
        // The reply that would have ended the load never comes, so the load ends here.
        commentActivity.stopRefreshing(1);
    }
}
