/*
 * Sets the sign-in image from a status response. A network failure and code "0" both make
 * signImage visible, code "310" calls activity.stopSignAnimation, and any other code or an
 * unparsable body leaves the view as it was.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class BannerStatusCallback extends RequestCallBack<String> {
	final MainActivity activity;

	BannerStatusCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String content) {
		activity.signImage.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		try {
			JSONObject json = new JSONObject(response.result);
			// getString throws JSONException when "code" is absent, which lands in the catch and
			// changes nothing.
			String code = json.getString("code");
			if (code.equals("0")) {
				activity.signImage.setVisibility(View.VISIBLE);
			} else if (code.equals("310")) {
				// "310" goes through stopSignAnimation instead of setting the visibility directly.
				activity.stopSignAnimation();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
