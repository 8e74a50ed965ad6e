/*
 * Appends one page of station messages to the activity's list and shows them. On code 0, each
 * msg_list entry becomes a DownloadTask holding id, addtime, con and read. The page is parsed into
 * a temporary list and added only after every entry has parsed. An empty page toasts a first-page
 * or end-of-data hint, and the AppContext.maxCount code toasts account_abnormal. resetPaging and
 * dismissLoading run after both success and failure.
 */
package com.normenix.reader.ui;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.StationMessageAdapter;
import com.normenix.reader.ui.bean.DownloadTask;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

class LoadMessagesCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
	final Station_Message_Act activity;
	/**
	 * Only chooses which hint an empty page shows; it does not change how items are merged.
	 */
	final boolean firstPage;

	LoadMessagesCallback(Station_Message_Act station_message_act, boolean isFirstPage) {
		this.activity = station_message_act;
		this.firstPage = isFirstPage;
	}

	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> response) {
		try {
			JSONObject jSONObject = new JSONObject(response.result);
			String string = jSONObject.getString("code");
			if ("0".equals(string)) {
				// count is read only for its presence. A reply lacking it throws and skips the
				// whole list.
				jSONObject.getString("count");
				// A code-0 reply without msg_list changes nothing, but paging is still reset
				// below.
				if (jSONObject.has("msg_list")) {
					JSONArray jSONArray = jSONObject.getJSONArray("msg_list");
					if (jSONArray.length() > 0) {
						ArrayList<DownloadTask> pageItems = new ArrayList<DownloadTask>();
						int i = 0;
						while (true) {
							int i2 = i;
							if (i2 >= jSONArray.length()) {
								break;
							}
							// A missing field throws mid-loop, and none of this page's items are
							// added to messages.
							JSONObject item = jSONArray.getJSONObject(i2);
							DownloadTask bannerInfo = new DownloadTask();
							bannerInfo.setId(item.getString("id"));
							bannerInfo.setAddTime(item.getString("addtime"));
							bannerInfo.setContent(item.getString("con"));
							bannerInfo.setRead(item.getString("read"));
							pageItems.add(bannerInfo);
							i = i2 + 1;
						}
						this.activity.messages.addAll(pageItems);
						// The adapter is made on the first non-empty page and reused afterward.
						// Later pages only push the grown list and refresh.
						if (this.activity.messageAdapter == null) {
							this.activity.messageAdapter = new StationMessageAdapter(this.activity, this.activity.messages, this.activity.selectedMap);
							this.activity.recyclerView.setAdapter(this.activity.messageAdapter);
						} else {
							this.activity.messageAdapter.updateData(this.activity.messages, this.activity.selectedMap);
							this.activity.messageAdapter.notifyDataSetChanged();
						}
					} else if (this.firstPage) {
						ToastUtil.show(this.activity, "暂无系统消息", 0);
					} else {
						ToastUtil.show(this.activity, "没有更多数据了", 0);
					}
				}
			} else if (AppContext.maxCount.equals(string)) {
				ToastUtil.show(this.activity, this.activity.getResources().getString(R.string.account_abnormal), 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This sits outside the try, so paging is reset even when parsing throws.
		this.activity.resetPaging();
		this.activity.dismissLoading();
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException error, String str) {
		this.activity.dismissLoading();
		this.activity.resetPaging();
	}
}
