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
    public void b(p share_media) {
    }

    @Override
    public void a(a_2 arg0, p arg1) {
        ToastUtil.show(this.activity, "授权错误", 0);
    }

    @Override
    public void a(Bundle value, p platForm) {
        String access_token = value.getString("access_token");
        this.activity.socialService.a(this.activity, p.WEIXIN, new WeixinUserInfoListener(this, access_token));
    }

    @Override
    public void a(p share_media) {
        Toast.makeText(this.activity, "授权取消", 0).show();
    }
}
