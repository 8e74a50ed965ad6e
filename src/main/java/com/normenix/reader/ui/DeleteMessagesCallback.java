/*
 * Handles the server reply to a message delete. It removes each marked message from the activity's
 * list, refreshes the adapter, clears the marks and toasts the server's msg. The loading indicator
 * is dismissed on each path: success, parse error and HTTP failure.
 */
package com.normenix.reader.ui;

import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteMessagesCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
	final Station_Message_Act activity;

	DeleteMessagesCallback(Station_Message_Act station_message_act) {
		this.activity = station_message_act;
	}

	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> response) {
		try {
			JSONObject jSONObject = new JSONObject(response.result);
			if (this.activity.markedMessages.size() > 0) {
				for (int i = 0; i < this.activity.markedMessages.size(); i++) {
					// remove(Object) finds each marked entry in messages by its equals.
					this.activity.messages.remove(this.activity.markedMessages.get(i));
				}
				this.activity.messageAdapter.updateData(this.activity.messages, this.activity.selectedMap);
				this.activity.messageAdapter.notifyDataSetChanged();
			}
			// Marks are cleared before msg is read, so a reply with no msg still empties the
			// selection.
			this.activity.markedMessages.clear();
			ToastUtil.show(this.activity, jSONObject.getString("msg"), 0);
			this.activity.dismissLoading();
		} catch (JSONException e) {
			e.printStackTrace();
			this.activity.dismissLoading();
		}
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException error, String str) {
		this.activity.dismissLoading();
	}
}
