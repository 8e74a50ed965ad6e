package com.normenix.reader.ui;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Like BannerVisibilityCallback, but without the maxCount check or the task-info load.
 */
class BannerStatusCallback extends d<String> {
	final MainActivity activity;

	BannerStatusCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(c_2 error, String content) {
		activity.signImage.setVisibility(View.VISIBLE);
	}

	@Override
	public void a(f<String> response) {
		try {
			JSONObject json = new JSONObject(response.a);
			String code = json.getString("code");
			if (code.equals("0")) {
				activity.signImage.setVisibility(View.VISIBLE);
			} else if (code.equals("310")) {
				// "310" goes through hideSignAnimation instead of setting the visibility directly.
				activity.hideSignAnimation();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
