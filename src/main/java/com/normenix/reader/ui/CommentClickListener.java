package com.normenix.reader.ui;

import android.view.View;

class CommentClickListener implements View.OnClickListener {
    final Whole_Comment_Act commentActivity;
    CommentClickListener(final Whole_Comment_Act whole_Comment_Act) {
        this.commentActivity = whole_Comment_Act;
    }
    @Override
    public void onClick(final View view) {
        // Each click reruns openPublishComment; the clicked view is not consulted.
        commentActivity.openPublishComment();
    }
}
