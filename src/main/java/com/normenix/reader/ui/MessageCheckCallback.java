/*
 * Updates the unread-message marker from a "msg_list" response. A non-empty list stores SYS_MSG as
 * true in AppContext and shows messageRedPoint, and an empty one stores false and hides it. A body
 * without "msg_list", a parse error or a failed request leaves both the stored flag and the view
 * unchanged.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.normenix.reader.AppContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MessageCheckCallback extends RequestCallBack<String> {
	final MainActivity activity;

	MessageCheckCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String content) {

	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		try {
			JSONObject json = new JSONObject(response.result);
			if (json.has("msg_list")) {
				JSONArray jsonArray = json.getJSONArray("msg_list");
				if (jsonArray.length() > 0) {
					AppContext.putBoolean("SYS_MSG", true);
					activity.messageRedPoint.setVisibility(View.VISIBLE);
				} else {
					AppContext.putBoolean("SYS_MSG", false);
					activity.messageRedPoint.setVisibility(View.GONE);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
