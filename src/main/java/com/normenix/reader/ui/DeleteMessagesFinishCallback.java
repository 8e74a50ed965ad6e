/*
 * Applies the same delete-reply handling as DeleteMessagesCallback. The difference is that the
 * loading indicator is dismissed before parsing, so it closes even when the body is not valid
 * JSON.
 */
package com.normenix.reader.ui;

import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteMessagesFinishCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
	final Station_Message_Act activity;

	DeleteMessagesFinishCallback(Station_Message_Act station_message_act) {
		this.activity = station_message_act;
	}

	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> response) {
		this.activity.dismissLoading();
		try {
			// A body that fails to parse skips removal and keeps the marks set. Once parsing
			// succeeds, the marks are cleared before msg is read, so a reply lacking msg still
			// empties the selection.
			JSONObject jSONObject = new JSONObject(response.result);
			if (this.activity.markedMessages.size() > 0) {
				for (int i = 0; i < this.activity.markedMessages.size(); i++) {
					this.activity.messages.remove(this.activity.markedMessages.get(i));
				}
				this.activity.messageAdapter.updateData(this.activity.messages, this.activity.selectedMap);
				this.activity.messageAdapter.notifyDataSetChanged();
			}
			this.activity.markedMessages.clear();
			ToastUtil.show(this.activity, jSONObject.getString("msg"), 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException error, String str) {
		this.activity.dismissLoading();
	}
}
