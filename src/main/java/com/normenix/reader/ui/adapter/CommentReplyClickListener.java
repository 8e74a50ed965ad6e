/*
 * Opens the adapter's comment dialog for a row, passing that row's getBookId value, which later
 * goes to the server as the bid parameter.
 */
package com.normenix.reader.ui.adapter;

import android.view.View;

class CommentReplyClickListener implements View.OnClickListener {
    final CommentsAdapter adapter;
    final int position;

    CommentReplyClickListener(CommentsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.showCommentDialog(adapter.items.get(position).getBookId());
    }
}
