/*
 * Parses one page of comments from the reply's msg_list into Comment objects, appends them to the
 * activity's shared commentList, and creates or refreshes the CommentsAdapter. dismissLoading and
 * resetPaging run after the try block, so they end the load whether parsing succeeded, found
 * nothing or threw. isRefresh only chooses between the two empty-page toasts. On a transport
 * failure, a load-more offset steps back by the fixed page size of 20.
 */
package com.normenix.reader.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.CommentsAdapter;
import com.normenix.reader.ui.bean.Comment;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CommentsListCallback extends RequestCallBack<String> {
    final My_Comments_Send_Act activity;
    final boolean isRefresh;

    CommentsListCallback(My_Comments_Send_Act my_comments_send_act,
                         boolean flag) {
        activity = my_comments_send_act;
        isRefresh = flag;
    }

    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject jsonobject = new JSONObject(
                    responseInfo.result);
            String s = jsonobject.getString("code");
            JSONArray jsonarray;
            if ("0".equals(s)) {
                // A code "0" reply without msg_list ends the load silently, with no toast.
                if (jsonobject.has("msg_list")) {
                    jsonarray = jsonobject.getJSONArray("msg_list");
                    if (jsonarray.length() > 0) {
                        // Each field is read with getString, so a missing key throws at that item.
                        // Earlier items stay in commentList, but the adapter is not updated.
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject item = jsonarray.getJSONObject(i);
                            Comment comment = new Comment();
                            comment.setBookId(item.getString("bid"));
                            comment.setBookName(item
                                    .getString("bookname"));
                            comment.setAddTime(item
                                    .getString("addtime"));
                            comment.setContent(item
                                    .getString("content"));
                            comment.setId(item.getString("id"));
                            comment.setUserName(item
                                    .getString("username"));
                            comment.setPid(item.getString("pid"));
                            comment.setTitle(item
                                    .getString("title"));
                            comment.setUid(item.getString("uid"));
                            // Appending keeps earlier pages, so a refresh must clear commentList
                            // before its request for the new page to replace them.
                            activity.commentList.add(comment);
                        }

                        // The adapter is created once with uid. Later pages pass it the grown
                        // list and redraw.
                        if (activity.adapter == null) {
                            activity.adapter = new CommentsAdapter(activity,
                                    activity.commentList, activity.uid);
                            activity.refreshRecyclerView.setAdapter(activity.adapter);
                        } else {
                            activity.adapter.setItems(activity.commentList);
                            activity.adapter.notifyDataSetChanged();
                        }
                    } else if (isRefresh) {
                        // An empty array shows one toast on a refresh and another on load-more.
                        ToastUtil
                                .show(activity,
                                        "\u6682\u65F6\u8FD8\u6CA1\u6709\u8BC4\u8BBA",
                                        0);
                    } else {
                        ToastUtil.show(
                                activity,
                                "\u6CA1\u6709\u66F4\u591A\u6570\u636E\u4E86",
                                0);
                    }
                }
            } else if (AppContext.accountAbnormalCode.equals(s)) {
                // The account-abnormal code shows its resource string; any other code ends the
                // load without a message.
                ToastUtil
                        .show(activity,
                                activity
                                        .getResources()
                                        .getString(
                                                R.string.account_abnormal),
                                0);
            }
        } catch (JSONException jsonexception) {
            // The exception is only logged, and no toast appears for malformed data here.
            jsonexception.printStackTrace();
        }
        activity.dismissLoading();
        activity.resetPaging();
    }

    public void onFailure(HttpException error, String msg) {
        // A failed load-more moves back, so the next one asks for this page again.
        if (activity.offset > 0) {
            // Example: a load-more raised offset from 20 to 40, and failure restores 20. A failed
            // first page at 0 leaves 0.
            activity.offset -= 20;
        }
        activity.dismissLoading();
        activity.resetPaging();
    }
}
