/*
 * Handles the reply to a token-based login. Any app_uid in the reply is stored as xhyd_token, and
 * on code "0" with a non-empty uid the activity loads that user's info. The progress indicator
 * closes on every outcome.
 */
package com.normenix.reader.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.normenix.reader.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

class UserLoginTokenCallback extends RequestCallBack<String> {
    final User_Login_Act activity;

    UserLoginTokenCallback(final User_Login_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> objectResponseInfo) {
        try {
            JSONObject jsonObject = new JSONObject(objectResponseInfo.result);
            String code = jsonObject.getString("code");
            // The token is stored before the code is checked, so a reply with a non-zero code
            // still replaces it whenever app_uid is present.
            if (jsonObject.has("app_uid")) {
                AppContext.putString("xhyd_token", jsonObject.getString("app_uid"));
            }
            if (code.equals("0")) {
                String uid = jsonObject.getString("uid");
                if (!("".equals(uid) || uid == null)) {
                    this.activity.loadUserInfo(uid);
                }
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
        this.activity.dismissProgress();
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        this.activity.dismissProgress();
    }
}
