package com.normenix.reader.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.normenix.reader.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

class UserLoginTokenCallback extends d<String> {
    final User_Login_Act activity;

    UserLoginTokenCallback(final User_Login_Act activity) {
        this.activity = activity;
    }

    @Override
    public void a(f<String> objectResponseInfo) {
        try {
            JSONObject jsonObject = new JSONObject(objectResponseInfo.a);
            String code = jsonObject.getString("code");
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
    public void a(c_2 arg0, String arg1) {
        this.activity.dismissProgress();
    }
}
