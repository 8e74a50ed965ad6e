/*
 * Passes the access_token and uid from the platform user data to the activity's third-party login;
 * a null map is ignored.
 */
package com.normenix.reader.ui;

import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class UserLoginDataListener implements SocializeListeners.UMDataListener {
    final User_Login_Act activity;

    UserLoginDataListener(final User_Login_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int status, Map<String, Object> info) {
        if (info != null) {
            // String.valueOf turns a missing key into the text "null" instead of failing.
            this.activity.loginWithThirdParty("正在使用新浪微博登录", String.valueOf(info.get("access_token")), String.valueOf(info.get("uid")));
        }
    }
}
