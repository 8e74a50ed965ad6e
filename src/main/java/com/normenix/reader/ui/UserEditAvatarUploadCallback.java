/*
 * Handles the avatar upload reply. Code "0" puts the held avatarBitmap into headIcon and shows the
 * server's msg, and the maxCount code shows the account toast. Any other code changes nothing on
 * screen.
 */
package com.normenix.reader.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class UserEditAvatarUploadCallback extends RequestCallBack<String> {
    final User_Edit_Infor_Act activity;

    UserEditAvatarUploadCallback(final User_Edit_Infor_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> objectResponseInfo) {
        try {
            JSONObject jsonObject = new JSONObject(objectResponseInfo.result);
            if (jsonObject.getString("code").equals("0")) {
                // headIcon changes only after code "0", so a rejected upload leaves the old
                // picture in place.
                this.activity.headIcon.setImageBitmap(this.activity.avatarBitmap);
                ToastUtil.show(this.activity, jsonObject.getString("msg"), 0);
            } else if (AppContext.maxCount.equals(jsonObject.getString("code"))) {
                ToastUtil.show(this.activity, this.activity.getResources().getString(R.string.account_abnormal), 0);
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
        // This call sits after the try, so it also runs after a parse error, and onFailure calls
        // it too; the dialog closes on both success and failure.
        this.activity.dismissDialog();
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        this.activity.dismissDialog();
    }
}
