/*
 * Receives the result of a social-platform authorization for the login screen. When the completed
 * bundle holds a non-empty uid, the activity's authPlatform runs for that platform; an empty uid
 * shows an authorization-failed toast. Cancel, error and completion all dismiss the progress
 * indicator, while start does nothing.
 */
package com.normenix.reader.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.normenix.reader.util.ToastUtil;

class UserLoginAuthListener implements SocializeListeners.UMAuthListener {
    final User_Login_Act activity;

    UserLoginAuthListener(final User_Login_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        this.activity.dismissProgress();
    }

    @Override
    public void onError(SocializeException arg0, SHARE_MEDIA arg1) {
        this.activity.dismissProgress();
    }

    @Override
    public void onComplete(Bundle bundle, SHARE_MEDIA type) {
        if (!TextUtils.isEmpty(bundle.getString("uid"))) {
            this.activity.authPlatform(type);
        } else {
            ToastUtil.show(this.activity, "授权失败...", 0);
        }
        this.activity.dismissProgress();
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
    }
}
