/*
 * Handles the profile reply that completes a login. On code "0" the activity runs its helper
 * login, parses the same response, broadcasts the login and bookshelf changes, shows a success
 * toast and closes with the forward transition. A code equal to AppContext.maxCount shows the
 * account-abnormal message, and a network failure shows a login-failed toast.
 */
package com.normenix.reader.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResultCallback extends RequestCallBack<String> {
    final User_Login_Act activity;

    LoginResultCallback(final User_Login_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> objectResponseInfo) {
        try {
            String code = new JSONObject(objectResponseInfo.result).getString("code");
            if (code.equals("0")) {
                this.activity.loginByHelper();
                // The raw result string is handed on, so parseLoginResponse parses it itself
                // instead of reusing the object built above.
                this.activity.parseLoginResponse(objectResponseInfo.result);
                this.activity.sendLoginBroadcast();
                this.activity.sendBookshelfBroadcast();
                ToastUtil.show(this.activity, "登录成功", 0);
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
            } else if (AppContext.maxCount.equals(code)) {
                ToastUtil.show(this.activity, this.activity.getResources().getString(R.string.account_abnormal), 0);
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        ToastUtil.show(this.activity, "登录失败", 0);
    }
}
