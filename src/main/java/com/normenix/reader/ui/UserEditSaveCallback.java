package com.normenix.reader.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class UserEditSaveCallback extends d<String> {
    final User_Edit_Infor_Act activity;

    UserEditSaveCallback(final User_Edit_Infor_Act activity) {
        this.activity = activity;
    }

    @Override
    public void a(f<String> objectResponseInfo) {
        try {
            JSONObject jsonObject = new JSONObject(objectResponseInfo.a);
            String code = jsonObject.getString("code");
            String message = jsonObject.getString("msg");
            if ("0".equals(code)) {
                this.activity.sendLoginBroadcast();
                ToastUtil.show(this.activity, message, 0);
            } else if (AppContext.maxCount.equals(code)) {
                ToastUtil.show(this.activity, this.activity.getResources().getString(R.string.account_abnormal), 0);
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
        this.activity.dismissDialog();
    }

    @Override
    public void a(c_2 arg0, String arg1) {
        this.activity.dismissDialog();
    }
}
