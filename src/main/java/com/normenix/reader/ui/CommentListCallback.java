/*
 * Parses one page of comments from the comment list request and appends it to the shared list on
 * Whole_Comment_Act. Each entry becomes a CommentBean added to commentList, and its nested replies
 * are stored in commentMap under that comment's id. The list view's adapter is built on the first
 * page that has rows and refreshed on later ones, while an empty page only shows a toast. Success
 * and failure both stop refreshing and dismiss the loading dialog, and a failure also steps the
 * offset back.
 */
package com.normenix.reader.ui;

import java.util.ArrayList;

import com.normenix.reader.ui.adapter.NovelCommentsAdapter;
import com.normenix.reader.ui.bean.CommentBean;
import com.normenix.reader.ui.bean.ReplyBean;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CommentListCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final Whole_Comment_Act commentActivity;
    /**
     * True when the request asked for the first page; it only picks which toast appears on an
     * empty reply.
     */
    final boolean firstPage;
    CommentListCallback(final Whole_Comment_Act whole_Comment_Act, final boolean firstPage) {
        this.commentActivity = whole_Comment_Act;
        this.firstPage = firstPage;
    }
    @Override
    public void onSuccess(final com.lidroid.xutils.http.ResponseInfo<String> response) {
        // Refreshing stops before parsing, so a malformed reply still ends the refresh.
        commentActivity.stopRefreshing(1);
        try {
            final JSONObject jsonObject = new JSONObject(response.result);
            // Both values are discarded, but getString throws JSONException when a key is missing,
            // so a reply without code or comment_count adds no rows.
            jsonObject.getString("code");
            jsonObject.getString("comment_count");
            final JSONArray jsonArray = jsonObject.getJSONArray("comment_list");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); ++i) {
                    final CommentBean commentBean = new CommentBean();
                    final JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    commentBean.setBookId(commentActivity.bookId);
                    commentBean.setId(jsonObject2.getString("id"));
                    commentBean.setAddTime(jsonObject2.getString("addtime"));
                    commentBean.setAvatar(jsonObject2.getString("avatar"));
                    commentBean.setContent(jsonObject2.getString("content"));
                    commentBean.setIsTop(jsonObject2.getString("istop"));
                    commentBean.setReplyCount(jsonObject2.getString("repcount"));
                    commentBean.setTitle(jsonObject2.getString("title"));
                    commentBean.setUid(jsonObject2.getString("uid"));
                    commentBean.setUserName(jsonObject2.getString("uname"));
                    commentBean.setPraiseNum(jsonObject2.getString("praise_num"));
                    commentBean.setIsTop(jsonObject2.getString("istop"));
                    commentBean.setIsPosts(jsonObject2.getString("isposts"));
                    commentBean.setLevel(jsonObject2.getString("lv"));
                    commentBean.setSource(jsonObject2.getString("source"));
                    // Rows are appended, not replaced; a refresh empties commentList before asking
                    // for page one, so load-more pages pile up after it.
                    commentActivity.commentList.add(commentBean);
                    if (jsonObject2.has("rep")) {
                        final JSONArray jsonArray2 = jsonObject2.getJSONArray("rep");
                        if (jsonArray2.length() > 0) {
                            final ArrayList<ReplyBean> list = new ArrayList<ReplyBean>();
                            for (int j = 0; j < jsonArray2.length(); ++j) {
                                final JSONObject jsonObject3 = jsonArray2.getJSONObject(j);
                                final ReplyBean replyBean = new ReplyBean();
                                replyBean.setUid(jsonObject3.getString("uid"));
                                replyBean.setUserName(jsonObject3.getString("uname"));
                                replyBean.setAddTime(jsonObject3.getString("addtime"));
                                replyBean.setContent(jsonObject3.getString("content"));
                                replyBean.setAvatar(jsonObject3.getString("avatar"));
                                list.add(replyBean);
                            }
                            // Only comments with a non-empty rep array get an entry here.
                            commentActivity.commentMap.put(commentBean.getId(), list);
                        }
                    }
                }
                // The adapter is created once, on the first page with rows; later pages pass the
                // same list back and redraw.
                if (commentActivity.adapter == null) {
                    commentActivity.adapter = new NovelCommentsAdapter(commentActivity, commentActivity.commentList, 1);
                    commentActivity.newRefreshList.setAdapter(commentActivity.adapter);
                }
                else {
                    commentActivity.adapter.setComments(commentActivity.commentList);
                    commentActivity.adapter.notifyDataSetChanged();
                }
            }
            else if (this.firstPage) {
                ToastUtil.show(commentActivity, "\u6682\u65e0\u8bc4\u8bba", 0);
            }
            else {
                ToastUtil.show(commentActivity, "\u6ca1\u6709\u66f4\u591a\u8bc4\u8bba\u4e86", 0);
            }
        }
        catch (JSONException ex) {
            // On a parse error, the rows added before the bad entry stay in commentList, but the
            // adapter is not notified of them.
            ex.printStackTrace();
        }
        // Reached after both a full parse and a failed one, because the catch does not return.
        commentActivity.dismissLoadingDialog();
    }
    @Override
    public void onFailure(final com.lidroid.xutils.exception.HttpException error, final String s) {
        // A failed load-more moves back, so the next one asks for this page again.
        if (commentActivity.offset > 0) {
            commentActivity.offset -= commentActivity.pageSize;
        }
        commentActivity.stopRefreshing(1);
        commentActivity.dismissLoadingDialog();
    }
}
