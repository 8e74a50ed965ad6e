/*
 * Handles the reply to an avatar upload. The JSON body's code decides success: on "0" the pending
 * bitmap is shown, the change-icon dialog is closed and an update broadcast is sent.
 */
package com.normenix.reader.ui;

import org.json.JSONException;
import org.json.JSONObject;

import android.widget.Toast;

import com.normenix.reader.util.ToastUtil;

/**
 * 头像上传回调
 */
class AvatarUploadCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    private final MainActivity activity;

    AvatarUploadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final com.lidroid.xutils.http.ResponseInfo<String> response) {
        try {
            JSONObject jsonObj = new JSONObject(response.result);
            if (jsonObj.getString("code").equals("0")) {
                activity.headImg.setImageBitmap(activity.headBitmap);
                activity.changeIconDialog.dismiss();
                activity.sendUpdateUserBroadcast();
            }
            // The server's msg is toasted for every parsed reply, whether code was "0" or not.
            ToastUtil.show(activity, jsonObj.getString("msg"), Toast.LENGTH_SHORT);
        } catch (JSONException e) {
            e.printStackTrace();
            // Unreadable JSON closes the dialog with no toast.
            activity.changeIconDialog.dismiss();
        }
        activity.dismissLoading();
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException httpError, String msg) {
        activity.dismissLoading();
    }
}
