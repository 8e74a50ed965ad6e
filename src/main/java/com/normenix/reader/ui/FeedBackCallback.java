/*
 * Handles the reply to a feedback submission. It closes the loading dialog first, then shows the
 * server's msg for code "0" and for any unrecognised code, or the account-abnormal string when the
 * code equals AppContext.maxCount.
 */
package com.normenix.reader.ui;

import android.widget.Toast;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class FeedBackCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final FeedBack_Act activity;
    FeedBackCallback(FeedBack_Act activity_feed_back_act) {
        this.activity = activity_feed_back_act;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
        // The dialog is dismissed before parsing, so it closes even when the body is not valid
        // JSON.
        activity.dismissLoadingDialog();
        try {
            JSONObject jsonObj = new JSONObject(responseInfo.result);
            // If the code key is missing, this line throws and no toast is shown.
            String code = jsonObj.getString("code");
            if (code.equals("0")) {
                String msg = jsonObj.getString("msg");
                ToastUtil.show(activity, msg, Toast.LENGTH_SHORT);
            } else if (AppContext.maxCount.equals(code)) {
                ToastUtil.show(activity, activity.getResources().getString(R.string.account_abnormal), Toast.LENGTH_SHORT);
            } else {
                ToastUtil.show(activity, jsonObj.getString("msg"), Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException arg0, String arg1) {
        // A failure only closes the dialog and shows no message.
        activity.dismissLoadingDialog();
    }
}
