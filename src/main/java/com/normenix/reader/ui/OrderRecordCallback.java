/*
 * Handles one page of the purchase-record list for the order-record screen. A code "0" reply with
 * a non-empty chapter_list shows the list, appends one OrderRecord per entry to activity.records,
 * totals the fees over all records and updates or creates the adapter. An empty page shows the
 * empty layout on refresh, or a no-more-data toast on load-more. The refresh flag given at
 * construction tells a pull-to-refresh apart from a load-more. finishRefresh and
 * dismissLoadingDialog close the load on success and on failure alike.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.bean.OrderRecord;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderRecordCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final Order_Record_Act activity;
    final boolean refresh;

    OrderRecordCallback(Order_Record_Act activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        int i = 0;
        try {
            JSONObject json = new JSONObject(response.result);
            String code = json.getString("code");
            if ("0".equals(code)) {
                if (json.has("chapter_list")) {
                    JSONArray recordList = json.getJSONArray("chapter_list");
                    if (recordList.length() > 0) {
                        activity.recordLayout.setVisibility(View.VISIBLE);
                        activity.emptyLayout.setVisibility(View.GONE);
                        for (int j = 0; j < recordList.length(); ++j) {
                            OrderRecord orderRecord = new OrderRecord();
                            JSONObject record = recordList.getJSONObject(j);
                            orderRecord.setBookId(record.getString("bid"));
                            orderRecord.setBookName(record.getString("bookname"));
                            orderRecord.setAddTime(record.getString("addtime"));
                            orderRecord.setFee(record.getString("fee"));
                            orderRecord.setTitle(record.getString("title"));
                            orderRecord.setChapterId(record.getString("chaptid"));
                            // chapter_count must be a JSON int, while the other fields are read as
                            // strings. A missing key throws JSONException, which ends parsing but
                            // keeps the records added so far.
                            orderRecord.setChapterCount(Integer.valueOf(record.getInt("chapter_count")));
                            activity.records.add(orderRecord);
                        }

                        Integer orderFeeCount = Integer.valueOf(0);

                        // The total covers every record loaded so far, not just this page: fees
                        // "10" and "25" give 35. A fee that is not an integer string is left out.
                        for (i = 0; i < activity.records.size(); ++i) {
                            try {
                                orderFeeCount = Integer.valueOf((Integer.valueOf(((OrderRecord) activity.records.get(i)).getFee())).intValue() + orderFeeCount.intValue());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                        // The summary line is rewritten only on refresh. After a load-more it
                        // still shows the figures from the last refresh.
                        if (refresh) {
                            activity.inforText.setText("您已订阅 " + activity.records.size() + " 本，累计消费 " + orderFeeCount + " 阅点");
                        }

                        // The first page creates the adapter. Later pages hand it the same grown
                        // records list and notify it.
                        if (activity.adapter == null) {
                            activity.adapter = new com.normenix.reader.ui.adapter.OrderRecordAdapter(activity, activity.records);
                            activity.recyclerView.setAdapter(activity.adapter);
                        } else {
                            activity.adapter.setRecords(activity.records);
                            activity.adapter.notifyDataSetChanged();
                        }
                    } else if (refresh) {
                        activity.recordLayout.setVisibility(View.GONE);
                        activity.emptyLayout.setVisibility(View.VISIBLE);
                        ToastUtil.show(activity, "暂无订阅记录", 0);
                    } else {
                        ToastUtil.show(activity, "没有更多数据了", 0);
                    }
                }
            } else if (AppContext.maxCount.equals(code)) {
                ToastUtil.show(activity, activity.getResources().getString(R.string.account_abnormal), 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // These calls run whether or not parsing succeeded, so the refresh indicator and the
        // loading dialog are closed either way.
        activity.finishRefresh();
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A failed load-more moves back, so the next one asks for this page again.
        if (activity.offset > 0) {
            // An offset of 0 is left as it is, so a failed refresh never drives it negative.
            activity.offset -= 10;
        }
        activity.finishRefresh();
        activity.dismissLoadingDialog();
    }
}
