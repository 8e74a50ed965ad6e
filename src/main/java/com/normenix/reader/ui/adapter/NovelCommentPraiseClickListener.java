/*
 * When the praise control on a comment row is tapped, this listener checks two things: that
 * NetworkHelper.getNetworkType reports a type other than 0, and that a non-empty uid is stored. It
 * then asks the adapter to send a praise request with the comment's id, its current praise count
 * and the row's praise TextView. Without a uid it opens login instead, and without a network it
 * shows the network_error string. The position is fixed when the listener is created, as the row's
 * index into comments.
 */
package com.normenix.reader.ui.adapter;

import android.view.View;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.bean.CommentBean;
import com.normenix.reader.util.NetworkHelper;
import com.normenix.reader.util.ToastUtil;

/**
 * Handles the praise tap on a comment row of NovelCommentsAdapter.
 */
class NovelCommentPraiseClickListener implements View.OnClickListener {

	final NovelCommentsAdapter owner;
	final int position;
	final NovelCommentsAdapter.CommentViewHolder holder;

	NovelCommentPraiseClickListener(NovelCommentsAdapter adapter, int getposition, NovelCommentsAdapter.CommentViewHolder holder) {
		owner = adapter;
		position = getposition;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// 如果没有网络则点赞无效
		if (NetworkHelper.getNetworkType(owner.context) != 0) {

			// -----判断用户是否登录--------
			if ((!"".equals(AppContext.getString("uid")))
					&& AppContext.getString("uid") != null) {

				// 向服务器端发送点赞请求
				owner.praiseComment(((CommentBean) owner.comments
						.get(position)).getCommentId(), ((CommentBean) owner.comments
						.get(position)).getPraiseCount(), holder.praiseView);
			} else {

				owner.gotoLogin();
			}

		} else {
			ToastUtil.show(
					owner.context, owner.context.getResources().getString(
							R.string.network_error), 0);

		}

	}
}
