/*
 * Passes the access_token and openid from the parsed JSON to the activity's third-party login; a
 * missing key is only logged.
 */
package com.normenix.reader.ui;

import org.json.JSONException;
import org.json.JSONObject;

class QqLoginCallback extends User_Login_Act.JsonResponseCallback {
    final User_Login_Act activity;

    QqLoginCallback(final User_Login_Act activity) {
        // activity.super() is needed because the base class is an inner class of User_Login_Act
        // and requires that enclosing instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    protected void handleJson(JSONObject jsonObject) {
        try {
            this.activity.loginWithThirdParty("正在使用QQ登录", jsonObject.getString("access_token"), jsonObject.getString("openid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
