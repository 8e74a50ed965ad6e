/*
 * Handles the reply to a record-list request for Exceptional_Record_Act. On code "0", each item of
 * nodate_list becomes an ExceptionalRecord, which is appended to the activity's shared records
 * list, and the adapter is then created or refreshed. On an empty page, the constructor flag
 * decides whether the empty-state layout replaces the list. Both success and failure end by
 * dismissing the loading dialog and finishing the load, and a failure also steps the activity's
 * offset back by one page of 10.
 */
package com.normenix.reader.ui;

import android.view.View;
import android.widget.Toast;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.ExceptionalRecordAdapter;
import com.normenix.reader.ui.bean.ExceptionalRecord;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ExceptionalRecordCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final Exceptional_Record_Act activity;
    final boolean isLoadMore;
    ExceptionalRecordCallback(Exceptional_Record_Act activity_record_act, boolean isLoadMore) {
        this.activity = activity_record_act;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
        try {
            JSONObject jsonObj = new JSONObject(responseInfo.result);
            String code = jsonObj.getString("code");
            if ("0".equals(code)) {
                if (jsonObj.has("nodate_list")) {
                    JSONArray jsonArray = jsonObj.getJSONArray("nodate_list");
                    if (jsonArray.length() > 0) {
                        activity.recordLayout.setVisibility(View.GONE);
                        activity.refreshLayout.setVisibility(View.VISIBLE);
                        ExceptionalRecord record;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            record = new ExceptionalRecord();
                            JSONObject itemObj = jsonArray.getJSONObject(i);
                            record.setBid(itemObj.getString("bid"));
                            record.setAddTime(itemObj.getString("addtime"));
                            record.setBookName(itemObj.getString("bookname"));
                            record.setToolCount(itemObj.getString("toolcount"));
                            record.setMoney(itemObj.getString("money"));
                            record.setToolType(itemObj.getString("tooltype"));
                            // Rows are appended, not replaced, so a fresh list depends on the
                            // refresh listener clearing records first. If a field is missing,
                            // getString throws, and the rows added before it stay in records
                            // without the adapter being told.
                            activity.records.add(record);
                        }
                        // The adapter is built on the first non-empty page and reused after that
                        // through setRecords plus notifyDataSetChanged.
                        if (activity.recordAdapter == null) {
                            activity.recordAdapter = new ExceptionalRecordAdapter(activity, activity.records);
                            activity.recordList.setAdapter(activity.recordAdapter);
                        } else {
                            activity.recordAdapter.setRecords(activity.records);
                            activity.recordAdapter.notifyDataSetChanged();
                        }

                    } else {
                        // With the flag set, an empty page hides the list, shows the empty-state
                        // layout and shows a no-records toast. Without the flag, only a
                        // no-more-data toast appears and the list stays visible.
                        if (isLoadMore) {
                            activity.refreshLayout.setVisibility(View.GONE);
                            activity.recordLayout.setVisibility(View.VISIBLE);
                            ToastUtil.show(activity, "暂无打赏记录", Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.show(activity, "没有更多数据了", Toast.LENGTH_SHORT);
                        }
                    }
                }
            } else if (AppContext.maxCount.equals(code)) {
                ToastUtil.show(activity, activity.getResources().getString(R.string.account_abnormal), Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These calls sit after the try, so a JSON error still ends the dialog and the load.
        activity.dismissLoading();
        activity.finishLoading();
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
        // A failed load-more moves back, so the next one asks for this page again.
        if (activity.offset > 0) {
            // Example: an offset of 30 becomes 20, and at 0 nothing is undone.
            activity.offset -= 10;
        }
        activity.dismissLoading();
        activity.finishLoading();
    }
}
