/*
 * Finishes the WEIXIN login once the platform user info arrives. With status 200 and a non-null
 * map it picks out openid and unionid. When both are present, along with the token from
 * WeixinAuthListener, it starts the activity's third-party login with the token and openid. Any
 * other status is only logged.
 */
package com.normenix.reader.ui;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.utils.Log;

import java.util.Iterator;
import java.util.Map;

class WeixinUserInfoListener implements SocializeListeners.UMDataListener {
    final WeixinAuthListener parent;
    final String token;

    WeixinUserInfoListener(final WeixinAuthListener parent, final String str) {
        this.parent = parent;
        this.token = str;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int status, Map<String, Object> info) {
        if (status == 200 && info != null) {
            StringBuilder sb = new StringBuilder();
            Iterator<String> keys = info.keySet().iterator();
            String unionid = null;
            String openid = null;
            while (keys.hasNext()) {
                String key = keys.next();
                if ("openid".equals(key)) {
                    openid = info.get(key).toString();
                } else if ("unionid".equals(key)) {
                    unionid = info.get(key).toString();
                }
            }
            Log.d("TestData", sb.toString());
            // unionid is required here but is not passed on, so a reply without it ends the login
            // with nothing shown to the user.
            if (this.token != null && unionid != null && openid != null) {
                this.parent.activity.loginWithThirdParty("正在使用微信登录", this.token, openid);
            }
        } else {
            Log.d("TestData", "发生错误：" + status);
        }
    }
}
