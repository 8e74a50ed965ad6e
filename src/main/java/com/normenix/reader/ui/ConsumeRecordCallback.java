/*
 * Handles one page of the consumption record list. With code "0", each chapter_list entry becomes
 * an OrderRecord appended to records, the list is shown, the empty view is hidden, and the adapter
 * is created once or refreshed. An empty page either switches to the empty view or only toasts
 * that there is no more, as isRefresh decides. A code equal to AppContext.maxCount shows
 * account_abnormal. Every path ends the load and closes the dialog, and a failure also takes 10
 * back off offset.
 */
package com.normenix.reader.ui;

import android.view.View;
import android.widget.Toast;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.ConsumeRecordAdapter;
import com.normenix.reader.ui.bean.OrderRecord;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ConsumeRecordCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
	final Consume_Record_Act activity;
	/**
	 * True when the request comes from loadRecords(true) on refresh and false from load-more; it
	 * matters only when the page comes back empty.
	 */
	final boolean isRefresh;

	ConsumeRecordCallback(Consume_Record_Act consume_record_act, boolean flag) {
		super();
		activity = consume_record_act;
		isRefresh = flag;
	}

	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
		try {
			JSONObject obj = new JSONObject(responseInfo.result);
			String code = obj.getString("code");
			if ("0".equals(code)) {
				// A code "0" reply without chapter_list changes nothing on screen.
				if (obj.has("chapter_list")) {
					JSONArray jsonArray = obj.getJSONArray("chapter_list");
					if (jsonArray.length() > 0) {
						activity.swipeRefresh.setVisibility(View.VISIBLE);
						activity.emptyContainer.setVisibility(View.GONE);
						for (int i = 0; i < jsonArray.length(); i++) {
							OrderRecord record = new OrderRecord();
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							record.setBookId(jsonObject.getString("bid"));
							record.setBookName(jsonObject.getString("bookname"));
							record.setAddTime(jsonObject.getString("addtime"));
							record.setFee(jsonObject.getString("fee"));
							record.setTitle(jsonObject.getString("title"));
							record.setChapterId(jsonObject.getString("chaptid"));
							activity.records.add(record);
						}
						if (null == activity.adapter) {
							activity.adapter = new ConsumeRecordAdapter(activity, activity.records);
							activity.recordListView.setAdapter(activity.adapter);
						} else {
							activity.adapter.setRecords(activity.records);
							activity.adapter.notifyDataSetChanged();
						}
					} else {
						// On a refresh an empty page means there are no records at all, so the
						// list is swapped for the empty container; on load-more the rows already
						// shown stay.
						if (isRefresh) {
							activity.swipeRefresh.setVisibility(View.GONE);
							activity.emptyContainer.setVisibility(View.VISIBLE);
							ToastUtil.showToast(activity, "暂无消费记录", Toast.LENGTH_SHORT);
						} else {
							ToastUtil.showToast(activity, "没有更多数据了", Toast.LENGTH_SHORT);
						}
					}

				}
			} else if (AppContext.maxCount.equals(code)) {
				ToastUtil.showToast(activity,
						activity.getResources().getString(R.string.account_abnormal),
						Toast.LENGTH_SHORT);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.onLoadFinished();
		activity.dismissLoadingDialog();
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
		// A failed load-more moves back, so the next one asks for this page again.
		if (activity.offset > 0) {
			// This is the same step of 10 that ConsumeRecordLoadMoreListener adds. For example, a
			// failed request at offset 20 leaves offset 10, and a failed first page at 0 stays at
			// 0.
			activity.offset -= 10;
		}
		activity.onLoadFinished();
		activity.dismissLoadingDialog();
	}
}
