/*
 * Handles the user-info response for MainActivity. A failure toasts the error text. A success
 * first flags the user as loaded and logged in, then branches on the body's "code": "0" goes to
 * MainActivity.parseUserInfo, the value in AppContext.maxCount toasts account_abnormal, and other
 * codes do nothing more. Every path calls finishRefresh(4).
 */
package com.normenix.reader.ui;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class AccountCodeCallback extends RequestCallBack<String> {
	final MainActivity activity;

	AccountCodeCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String content) {
		ToastUtil.show(activity, content, Toast.LENGTH_SHORT);
		activity.finishRefresh(4);
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		activity.userLoaded = true;
		activity.loggedIn = true;
		activity.finishRefresh(4);
		try {
			String code = new JSONObject(response.result).getString("code");
			if (code.equals("0")) {
				MainActivity.parseUserInfo(activity, response.result);
			} else if (AppContext.maxCount.equals(code)) {
				String kick = activity.getResources().getString(R.string.account_abnormal);
				ToastUtil.show(activity, kick, Toast.LENGTH_SHORT);
			}
		} catch (JSONException e) {
			// A body that does not parse falls back to showUserInfo.
			activity.showUserInfo();
			e.printStackTrace();
			// finishRefresh(4) has already run at the top of onSuccess, so a parse error calls it
			// a second time.
			activity.finishRefresh(4);
		}
	}

}
