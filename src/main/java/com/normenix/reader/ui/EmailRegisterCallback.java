/*
 * Completes email registration from the server reply. A code of 0 with a uid logs the user in: it
 * stores uid and app_uid, sets background type 1, broadcasts login and bookshelf refresh, then
 * opens MainActivity. Any other code only toasts the server's msg. A parse error toasts a fixed
 * retry message.
 */
package com.normenix.reader.ui;

import android.content.Intent;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.util.UserBgHelper;
import com.normenix.reader.util.LoginHelper;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class EmailRegisterCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
	final UserEmailRegister_Act activity;

	EmailRegisterCallback(UserEmailRegister_Act userEmailRegister_Act) {
		this.activity = userEmailRegister_Act;
	}

	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> response) {
		this.activity.dismissLoadingDialog();
		try {
			JSONObject jSONObject = new JSONObject(response.result);
			if (jSONObject.getString("code").equals("0")) {
				if (jSONObject.has("uid") && jSONObject.getString("uid") != null) {
					// app_uid is read before any state is stored, so a reply lacking it throws and
					// saves nothing.
					String appUid = jSONObject.getString("app_uid");
					LoginHelper.onLoginSuccess(this.activity);
					AppContext.putString("uid", jSONObject.getString("uid"));
					AppContext.putString("xhyd_token", appUid);
					UserBgHelper.setBgType(1);
					this.activity.sendLoginBroadcast();
					this.activity.sendRefreshBookshelfBroadcast();
					Intent intent = new Intent();
					intent.setClass(this.activity, MainActivity.class);
					this.activity.startActivity(intent);
					// msg is read after MainActivity has been started. A reply lacking msg
					// therefore throws after login and lands in the retry toast.
					ToastUtil.show(this.activity, jSONObject.getString("msg"), 0);
					this.activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
				}
			} else {
				// A non-zero code leaves the user on this screen with only the server's message.
				ToastUtil.show(this.activity, jSONObject.getString("msg"), 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			this.activity.dismissLoadingDialog();
			ToastUtil.show(this.activity, "注册失败，请重试", 0);
		}
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException error, String str) {
		this.activity.dismissLoadingDialog();
	}
}
