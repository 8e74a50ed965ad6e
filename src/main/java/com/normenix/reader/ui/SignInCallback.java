/*
 * Handles the sign-in response. The value in AppContext.maxCount shows account_abnormal. Code "0"
 * toasts the reward, sets topLeftText to the signed-in text, hides signImage, runs showSignSuccess
 * and requests user info again. Any other code shows signImage with the server's "msg", and a
 * failed request also shows signImage.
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

class SignInCallback extends RequestCallBack<String> {
	final MainActivity activity;

	SignInCallback(MainActivity activity) {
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
			// getString throws here, before the has("code") check below, when the key is absent,
			// so a body without "code" ends in the catch and the image is not changed.
			if (AppContext.maxCount.equals(json.getString("code"))) {
				String kick = activity.getResources().getString(R.string.account_abnormal);
				ToastUtil.show(activity, kick, Toast.LENGTH_SHORT);
			} else if (json.has("code") && "0".equals(json.getString("code"))) {
				ToastUtil.show(activity, "签到成功，奖励5新华币", Toast.LENGTH_SHORT);
				activity.topLeftText.setText("已签到");
				activity.signImage.setVisibility(View.GONE);
				activity.showSignSuccess();
				activity.requestUserInfo();
			} else {
				activity.signImage.setVisibility(View.VISIBLE);
				ToastUtil.show(activity, json.getString("msg"), Toast.LENGTH_SHORT);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
