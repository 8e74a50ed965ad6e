/*
 * Request callback for the detail screen that ends a pending operation and reports the server's
 * message.
 */
package com.normenix.reader.ui;

import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.normenix.reader.util.ToastUtil;

class VoteCallback extends RequestCallBack<String> {
    final Novel_Detail_Act detailActivity;

    VoteCallback(Novel_Detail_Act detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Success and failure both restore bottomTabLayout and dismiss loading. Success also toasts
        // the server's msg.
        this.detailActivity.bottomTabLayout.setVisibility(View.VISIBLE);
        try {
            JSONObject jsonObject = new JSONObject(responseInfo.result);
            // A body that is not JSON or has no "msg" key gives no toast. Loading is still
            // dismissed because that call comes after the try.
            String msg = jsonObject.getString("msg");
            ToastUtil.show(this.detailActivity, msg, Toast.LENGTH_SHORT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.detailActivity.dismissLoading();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A failed request shows no message; it only restores the tabs and the loading state.
        this.detailActivity.bottomTabLayout.setVisibility(View.VISIBLE);
        this.detailActivity.dismissLoading();
    }
}
