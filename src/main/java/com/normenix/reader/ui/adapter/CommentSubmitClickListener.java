/*
 * Validates a comment submission in a fixed order, network, then sign-in, then non-blank content,
 * showing a toast and stopping at the first check that fails, and otherwise hands the trimmed
 * title and content to CommentsAdapter.submitComment.
 */
package com.normenix.reader.ui.adapter;

import android.view.View;
import android.widget.EditText;

import com.normenix.reader.R;
import com.normenix.reader.util.NetworkHelper;
import com.normenix.reader.util.ToastUtil;

class CommentSubmitClickListener implements View.OnClickListener {
    final CommentsAdapter adapter;
    final EditText contentEt;
    final String commentId;
    final EditText titleEt;

    CommentSubmitClickListener(CommentsAdapter adapter, EditText contentEt, String commentId, EditText titleEt) {
        this.adapter = adapter;
        this.contentEt = contentEt;
        this.commentId = commentId;
        this.titleEt = titleEt;
    }

    @Override
    public void onClick(View view) {
        // A network type of 0 is answered with the network_error toast before anything else is
        // checked.
        if (NetworkHelper.getNetworkType(adapter.context) == 0) {
            ToastUtil.show(adapter.context, adapter.context.getResources().getString(R.string.network_error), 0);
            return;
        }
        if ("".equals(adapter.userId) || adapter.userId == null) {
            ToastUtil.show(adapter.context, adapter.context.getResources().getString(R.string.login_toast), 0);
            return;
        }
        // 提交至服务器
        if ("".equals(contentEt.getText().toString().trim())
                || contentEt.getText().toString().trim() == null) {
            ToastUtil.show(adapter.context, "请输入回复的内容", 0);
            return;
        }
        // The title is only trimmed, never required, so a title of "  " is sent as ""; the content
        // is already known to be non-blank here.
        adapter.submitComment(commentId, titleEt.getText().toString().trim(), contentEt.getText().toString().trim());
    }
}
