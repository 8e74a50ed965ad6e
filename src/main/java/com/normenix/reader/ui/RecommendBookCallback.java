/*
 * Handles the reply to a recommend request on the detail screen. It dismisses loading, shows the
 * server's msg as a toast, and sets commentCountTv to recommendNum plus one when code is "0", or
 * to recommendNum unchanged otherwise.
 */
package com.normenix.reader.ui;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.normenix.reader.util.ToastUtil;

class RecommendBookCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final Novel_Detail_Act activity;

    RecommendBookCallback(Novel_Detail_Act act) {
        activity = act;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> response) {
        activity.dismissLoading();
        try {
            JSONObject jsonObject = new JSONObject(response.result);
            if(jsonObject.getString("code").equals("0")){
                // recommendNum is a string parsed as an integer, so "41" shows as 42; the field
                // itself is not updated.
                activity.commentCountTv.setText(String.valueOf(Integer.valueOf(activity.recommendNum) + 1));
                ToastUtil.showToast(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT);
            }else{
                activity.commentCountTv.setText(activity.recommendNum);
                ToastUtil.showToast(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
        activity.dismissLoading();
    }
}
