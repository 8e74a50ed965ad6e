/*
 * Closes the whole comment screen when its back control is clicked, and swaps the default
 * transition for the tran_pre_in and tran_pre_out animations.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class CommentBackClickListener implements View.OnClickListener {
    final Whole_Comment_Act commentActivity;
    CommentBackClickListener(final Whole_Comment_Act whole_Comment_Act) {
        this.commentActivity = whole_Comment_Act;
    }
    @Override
    public void onClick(final View view) {
        commentActivity.finish();
        commentActivity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }
}
