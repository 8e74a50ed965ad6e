/*
 * Handles one page of recharge records for Recharge_Record_Act, either the first page or a later
 * load-more page as isFirstPage tells. A reply with code "0" shows the empty layout when nums is
 * zero or less. Otherwise each loglist entry is appended as a RechargeRecord to activity.records,
 * and recordAdapter is bound or refreshed. Success and failure both end with onLoadFinished(1) and
 * dismissLoading.
 */
package com.normenix.reader.ui;

import android.view.View;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.RechargeRecordAdapter;
import com.normenix.reader.ui.bean.RechargeRecord;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RechargeRecordCallback extends RequestCallBack<String> {

    final Recharge_Record_Act activity;
    /**
     * Only chooses which toast an empty loglist gets; parsing is the same for both cases.
     */
    final boolean isFirstPage;

    RechargeRecordCallback(Recharge_Record_Act activity, boolean firstPage) {
        this.activity = activity;
        this.isFirstPage = firstPage;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject response = new JSONObject(responseInfo.result);
            String code = response.getString("code");

            if ("0".equals(code)) {
                int nums = response.getInt("nums");

                // At nums 0 or below, the record list is hidden and the empty layout is shown
                // instead.
                if (nums <= 0) {
                    ToastUtil.showToast(activity, "暂时还没有记录", Toast.LENGTH_SHORT);
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                    activity.recordLayout.setVisibility(View.GONE);
                } else {
                    activity.emptyLayout.setVisibility(View.GONE);
                    activity.recordLayout.setVisibility(View.VISIBLE);

                    // Without a loglist key nothing more happens, even though nums is positive.
                    if (response.has("loglist")) {
                        JSONArray list = response.getJSONArray("loglist");

                        if (list.length() > 0) {

                            for (int i = 0; i < list.length(); i++) {
                                JSONObject logObj = list.getJSONObject(i);
                                RechargeRecord record = new RechargeRecord();
                                record.setFee(logObj.getString("fee"));
                                record.setPayType(logObj.getString("paytype"));
                                record.setRechargeTime(logObj.getString("rechargetime"));
                                record.setTradeNo(logObj.getString("tradeno"));

                                // Records are appended so load-more pages extend the list; a
                                // refresh clears records before its request goes out.
                                activity.records.add(record);
                            }

                            // The adapter is created on the first filled page and reused after
                            // that through setRecords and notifyDataSetChanged.
                            if (activity.recordAdapter == null) {
                                activity.recordAdapter = new RechargeRecordAdapter(activity, activity.records);
                                activity.recordList.setAdapter(activity.recordAdapter);
                            } else {
                                activity.recordAdapter.setRecords(activity.records);
                                activity.recordAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty list on the first page means there are no records at all;
                            // on a later page it means the end has been reached.
                            if (isFirstPage) {
                                ToastUtil.showToast(activity, "暂无充值记录", Toast.LENGTH_SHORT);
                            } else {
                                ToastUtil.showToast(activity, "没有更多数据了", Toast.LENGTH_SHORT);
                            }
                        }
                    }
                }
            } else if (AppContext.maxCount.equals(code)) {
                ToastUtil.showToast(activity, activity.getResources().getString(R.string.account_abnormal), Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.onLoadFinished(1);
        }

        // Runs on every path, including after a JSONException, so the loading state always ends.
        activity.onLoadFinished(1);
        activity.dismissLoading();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.onLoadFinished(1);
        activity.dismissLoading();
    }
}
