/*
 * Decides signImage visibility from a status response and also checks the account code. The value
 * in AppContext.maxCount shows the account_abnormal toast and leaves the image alone. "0" shows
 * the image and requests the sign record, "310" hides it, and a failed request shows it.
 */
package com.normenix.reader.ui;

import android.view.View;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class BannerVisibilityCallback extends RequestCallBack<String> {
	final MainActivity activity;

	BannerVisibilityCallback(MainActivity activity) {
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
			// A body without "code" throws here, before either branch, so nothing changes.
			if (AppContext.maxCount.equals(json.getString("code"))) {
				String kick = activity.getResources().getString(R.string.account_abnormal);
				ToastUtil.show(activity, kick, Toast.LENGTH_SHORT);
			} else {
				String code = json.getString("code");
				if (code.equals("0")) {
					activity.signImage.setVisibility(View.VISIBLE);
					activity.requestSignRecord();
				} else if (code.equals("310")) {
					activity.signImage.setVisibility(View.GONE);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
