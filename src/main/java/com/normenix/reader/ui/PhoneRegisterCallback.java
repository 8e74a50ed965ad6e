/*
 * Completes phone registration from the server reply. A code of 0 stores uid and app_uid, sets
 * background type 1, broadcasts login and bookshelf refresh, toasts msg, opens MainActivity and
 * finishes this screen. Other codes only toast msg. A parse error toasts a fixed retry message,
 * and the loading dialog is dismissed at the start, in the catch and again at the end.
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

class PhoneRegisterCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
	final UserPhoneRegister_Act activity;

	PhoneRegisterCallback(UserPhoneRegister_Act userPhoneRegister_Act) {
		this.activity = userPhoneRegister_Act;
	}

	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> response) {
		this.activity.dismissLoadingDialog();
		try {
			JSONObject jSONObject = new JSONObject(response.result);
			if (jSONObject.getString("code").equals("0")) {
				// Both ids are read before anything is stored, so a reply missing one logs nobody in.
				String uid = jSONObject.getString("uid");
				String appUid = jSONObject.getString("app_uid");
				LoginHelper.onLoginSuccess(this.activity);
				AppContext.putString("uid", uid);
				AppContext.putString("xhyd_token", appUid);
				UserBgHelper.setBgType(1);
				this.activity.sendLoginBroadcast();
				this.activity.sendBookshelfRefreshBroadcast();
				// msg is read after the ids are stored. A reply lacking msg therefore throws with
				// the user already saved, and MainActivity is never started.
				ToastUtil.show(this.activity, jSONObject.getString("msg"), 0);
				Intent intent = new Intent();
				intent.setClass(this.activity, MainActivity.class);
				this.activity.startActivity(intent);
				this.activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
				// Finishing takes this screen off the back stack, so back from MainActivity does
				// not return here.
				this.activity.finish();
			} else {
				ToastUtil.show(this.activity, jSONObject.getString("msg"), 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			this.activity.dismissLoadingDialog();
			ToastUtil.show(this.activity, "注册失败，请重试", 0);
		}
		this.activity.dismissLoadingDialog();
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException error, String str) {
		this.activity.dismissLoadingDialog();
	}
}
