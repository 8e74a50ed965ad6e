/*
 * Fills the top-comments section of Novel_Detail_Act from the comments reply. It stores the raw
 * body, marks the section loaded and calls onAllLoaded, then sets the count label. Each
 * "comment_list" entry becomes a CommentBean in detailList, and any replies are stored under the
 * comment id in tagMap. When at least one comment arrives, the total-count label is set and a new
 * NovelCommentsAdapter is bound to commentListView. CommentItemClickListener later reads
 * detailList and tagMap by the tapped position.
 */
package com.normenix.reader.ui;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.normenix.reader.ui.adapter.NovelCommentsAdapter;
import com.normenix.reader.ui.bean.CommentBean;
import com.normenix.reader.ui.bean.ReplyBean;

class NovelCommentsCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final Novel_Detail_Act activity;

    NovelCommentsCallback(Novel_Detail_Act act) {
        activity = act;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> response) {
        // The whole reply text is kept in extraValue; CommentItemClickListener later passes
        // it on to the detail screen.
        activity.extraValue = response.result;
        // The flag and onAllLoaded run before parsing, so they still happen when the body is
        // malformed.
        activity.isTopCommentsLoaded = true;
        activity.onAllLoaded();
        try {
            JSONObject jsonObject = new JSONObject(response.result);
            // comment_count is used as the string given in both labels; for example "12" shows as
            // 12人评论.
            activity.commentCount = jsonObject.getString("comment_count");
            activity.commentNumTv.setText(activity.commentCount + "人评论");
            // If comment_list is missing, the catch runs after the count label has already been
            // set.
            JSONArray chapterArray = jsonObject.getJSONArray("comment_list");
            if (chapterArray.length() > 0) {
                for (int j = 0; j < chapterArray.length(); j++) {
                    CommentBean commentBean = new CommentBean();
                    JSONObject item2 = chapterArray.getJSONObject(j);
                    commentBean.setBookId(activity.novelId);
                    commentBean.setBookCover(activity.cover);
                    commentBean.setAuthorName(activity.authorName);
                    commentBean.setBookName(activity.bookName);
                    commentBean.setId(item2.getString("id"));
                    commentBean.setAddTime(item2.getString("addtime"));
                    commentBean.setAvatar(item2.getString("avatar"));
                    commentBean.setContent(item2.getString("content"));
                    commentBean.setIsTop(item2.getString("istop"));
                    commentBean.setRepCount(item2.getString("repcount"));
                    commentBean.setTitle(item2.getString("title"));
                    commentBean.setUid(item2.getString("uid"));
                    commentBean.setUname(item2.getString("uname"));
                    commentBean.setPraiseNum(item2.getString("praise_num"));
                    commentBean.setIsTop(item2.getString("istop"));
                    commentBean.setIsPosts(item2.getString("isposts"));
                    commentBean.setLv(item2.getString("lv"));
                    commentBean.setSource(item2.getString("source"));
                    // Comments pile up in detailList across replies; the position that
                    // CommentItemClickListener receives is an index into this list.
                    activity.detailList.add(commentBean);
                    // Replies are optional. Only a non-empty "rep" array stores an entry in
                    // tagMap, keyed by the comment id.
                    if (item2.has("rep")) {
                        JSONArray replyArray = item2.getJSONArray("rep");
                        if (replyArray.length() > 0) {
                            // For example, a comment with id "7" and two rep entries maps "7" to a
                            // two-item list, while a comment with an empty rep array gets no
                            // entry.
                            ArrayList<ReplyBean> chapterItem = new ArrayList<>();
                            for (int i = 0; i < replyArray.length(); i++) {
                                JSONObject item = replyArray.getJSONObject(i);
                                ReplyBean replyBean = new ReplyBean();
                                replyBean.setUid(item.getString("uid"));
                                replyBean.setUname(item.getString("uname"));
                                replyBean.setAddTime(item.getString("addtime"));
                                replyBean.setContent(item.getString("content"));
                                replyBean.setAvatar(item.getString("avatar"));
                                chapterItem.add(replyBean);
                            }
                            activity.tagMap.put(commentBean.getId(), chapterItem);
                        }
                    }
                }
                activity.moreCommentsTv.setText("查看全部共" + activity.commentCount + "条评论");
                // A new adapter in mode 0 replaces any earlier one on each non-empty reply.
                activity.detailAdapter = new NovelCommentsAdapter(activity, activity.detailList, 0);
                activity.commentListView.setAdapter(activity.detailAdapter);
                activity.detailAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed body ends with dismissLoading, as an HTTP failure does. Beans added
            // before the bad field stay in detailList but get no new adapter.
            activity.dismissLoading();
        }
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
        activity.dismissLoading();
    }
}
