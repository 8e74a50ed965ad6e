/*
 * Handles a page of the message history for Leave_Message_Record_Act. On code "0", each entry of
 * list becomes a LeaveMessage appended to the activity's messages, and the adapter is then created
 * or refreshed. An empty page only shows a toast chosen by the constructor flag. Every reply ends
 * with dismissLoading and then finishRefresh, and a failure also moves the offset back by one page
 * of 20.
 */
package com.normenix.reader.ui;

import android.widget.Toast;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.LeaveMessageAdapter;
import com.normenix.reader.ui.bean.LeaveMessage;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LeaveMessageRecordCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final Leave_Message_Record_Act activity;
    final boolean isLoadMore;

    LeaveMessageRecordCallback(Leave_Message_Record_Act activity_leave_message_record_act, boolean isLoadMore) {
        this.activity = activity_leave_message_record_act;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
        try {
            JSONObject jsonObj = new JSONObject(responseInfo.result);
            String code = jsonObj.getString("code");
            if ("0".equals(code)) {
                // A reply without list shows nothing but still ends the load below.
                if (jsonObj.has("list")) {
                    JSONArray jsonArray = jsonObj.getJSONArray("list");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject itemObj = jsonArray.getJSONObject(i);
                            LeaveMessage message = new LeaveMessage();
                            message.setAddTime(itemObj.getString("addtime"));
                            message.setContent(itemObj.getString("content"));
                            message.setFromUsername(itemObj.getString("from_username"));
                            message.setFromUid(itemObj.getString("fromuid"));
                            message.setToUsername(itemObj.getString("to_username"));
                            message.setToUid(itemObj.getString("touid"));
                            // Messages are appended, so a fresh list relies on the refresh
                            // listener clearing messages first.
                            activity.messages.add(message);
                        }
                        // The adapter is made once and later given the grown list through setItems
                        // and notifyDataSetChanged.
                        if (activity.adapter == null) {
                            activity.adapter = new LeaveMessageAdapter(activity, activity.messages);
                            activity.recyclerView.setAdapter(activity.adapter);
                        } else {
                            activity.adapter.setItems(activity.messages);
                            activity.adapter.notifyDataSetChanged();
                        }
                    } else if (isLoadMore) {
                        ToastUtil.show(activity, "暂无留言", Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.show(activity, "没有更多数据了", Toast.LENGTH_SHORT);
                    }
                }
            } else if (AppContext.maxCount.equals(jsonObj.getString("code"))) {
                ToastUtil.show(activity, activity.getResources().getString(R.string.account_abnormal), Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These calls sit after the try, so a malformed reply still closes the dialog and the
        // refresh.
        activity.dismissLoading();
        activity.finishRefresh();
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
        // A failed load-more moves back, so the next one asks for this page again.
        if (activity.offset > 0) {
            // Steps here are 20, for example an offset of 40 returns to 20.
            activity.offset -= 20;
        }
        activity.dismissLoading();
        activity.finishRefresh();
    }
}
