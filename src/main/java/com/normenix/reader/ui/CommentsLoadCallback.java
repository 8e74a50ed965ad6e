/*
 * Parses a page of comments for the comment detail screen. Each comment_list entry becomes a
 * CommentBean tagged with the activity's bookId and appended to comments, and any replies nested
 * under its rep key become ReplyBeans appended to replyList. Whenever a comment brings replies,
 * the reply list view gets a new adapter over the whole replyList and is made visible. Success and
 * failure both close the loading dialog and call onLoadFinished; a malformed reply is logged, and
 * whatever was parsed before the error stays in the lists.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.ui.adapter.ReplyCommentsAdapter;
import com.normenix.reader.ui.bean.CommentBean;
import com.normenix.reader.ui.bean.ReplyBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CommentsLoadCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
	final Comments_Detail_Act activity;

	CommentsLoadCallback(Comments_Detail_Act comments_detail_act) {
		super();
		activity = comments_detail_act;
	}

	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
		try {
			JSONArray jsonArray = new JSONObject(responseInfo.result).getJSONArray("comment_list");
			// An empty comment_list changes nothing; only the load is ended.
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					CommentBean commentBean = new CommentBean();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					// The book id comes from the activity, not from the entry.
					commentBean.setBookId(activity.bookId);
					commentBean.setId(jsonObject.getString("id"));
					commentBean.setAddTime(jsonObject.getString("addtime"));
					commentBean.setAvatar(jsonObject.getString("avatar"));
					commentBean.setContent(jsonObject.getString("content"));
					commentBean.setIsTop(jsonObject.getString("istop"));
					commentBean.setRepCount(jsonObject.getString("repcount"));
					commentBean.setTitle(jsonObject.getString("title"));
					commentBean.setUid(jsonObject.getString("uid"));
					commentBean.setUserName(jsonObject.getString("uname"));
					commentBean.setPraiseNum(jsonObject.getString("praise_num"));
					commentBean.setIsTop(jsonObject.getString("istop"));
					commentBean.setIsPosts(jsonObject.getString("isposts"));
					commentBean.setLevel(jsonObject.getString("lv"));
					commentBean.setSource(jsonObject.getString("source"));
					activity.comments.add(commentBean);
					// rep is optional; a comment without it, or with an empty array, leaves the
					// reply list view as it was.
					if (jsonObject.has("rep")) {
						JSONArray reArr = jsonObject.getJSONArray("rep");
						if (reArr.length() > 0) {
							for (int j = 0; j < reArr.length(); j++) {
								JSONObject ritem = reArr.getJSONObject(j);
								ReplyBean replyBean = new ReplyBean();
								replyBean.setUid(ritem.getString("uid"));
								replyBean.setUserName(ritem.getString("uname"));
								replyBean.setAddTime(ritem.getString("addtime"));
								replyBean.setContent(ritem.getString("content"));
								replyBean.setAvatar(ritem.getString("avatar"));
								activity.replyList.add(replyBean);
							}
							// The adapter is rebuilt after each comment's replies, so when several
							// comments have replies the last adapter built holds every reply
							// gathered so far.
							activity.adapter = new ReplyCommentsAdapter(activity, activity.replyList);
							activity.replyListView.setAdapter(activity.adapter);
							activity.replyListView.setVisibility(View.VISIBLE);
							activity.adapter.notifyDataSetChanged();
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// These calls sit after the try so that a parse error still ends the load.
		activity.dismissLoadingDialog();
		activity.onLoadFinished();
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
		activity.dismissLoadingDialog();
		activity.onLoadFinished();
	}
}
