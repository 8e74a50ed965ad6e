/*
 * Handles the server reply to an account login. On code "0" it stores the app_uid token and the
 * typed account name, then has the activity load the profile for the returned uid. On "121" it
 * shows the server's msg. The progress indicator is dismissed before the body is parsed, so it
 * also closes on replies that fail to parse and on network failure.
 */
package com.normenix.reader.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.normenix.reader.AppContext;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class LoginRequestCallback extends RequestCallBack<String> {
    final User_Login_Act activity;

    LoginRequestCallback(final User_Login_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> objectResponseInfo) {
        this.activity.dismissProgress();
        try {
            JSONObject jsonObject = new JSONObject(objectResponseInfo.result);
            String code = jsonObject.getString("code");
            if (code.equals("0")) {
                AppContext.putString("xhyd_token", jsonObject.getString("app_uid"));
                // The account is read from the input field when the reply arrives and is trimmed,
                // so edits made while the request was running are the ones saved.
                AppContext.putString("account", this.activity.usernameEt.getText().toString().trim());
                // The password is not kept in plain text; one stored by an earlier login is cleared.
                AppContext.putString("password", "");
                this.activity.loadUserInfo(jsonObject.getString("uid"));
            } else if (code.equals("121")) {
                ToastUtil.show(this.activity, jsonObject.getString("msg"), 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.activity.dismissProgress();
        }
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        this.activity.dismissProgress();
    }
}
