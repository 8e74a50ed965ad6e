/*
 * Handles the result of a WEIXIN authorization. On completion it takes the access_token from the
 * result bundle and requests the platform's user info through the activity's umSocialService. The
 * token goes to a WeixinUserInfoListener, which finishes the login. Error and cancel only show
 * toasts, and start does nothing.
 */
package com.normenix.reader.ui;

import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.normenix.reader.util.ToastUtil;

class WeixinAuthListener implements SocializeListeners.UMAuthListener {
    final User_Login_Act activity;

    WeixinAuthListener(final User_Login_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
    }

    @Override
    public void onError(SocializeException arg0, SHARE_MEDIA arg1) {
        ToastUtil.show(this.activity, "授权错误", 0);
    }

    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platForm) {
        String access_token = value.getString("access_token");
        this.activity.umSocialService.getPlatformInfo(this.activity, SHARE_MEDIA.WEIXIN, new WeixinUserInfoListener(this, access_token));
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Toast.makeText(this.activity, "授权取消", 0).show();
    }
}
