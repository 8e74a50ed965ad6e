/*
 * Reports the result of posting a message in Leave_Message_Act as a toast, then dismisses the
 * loading dialog after both success and HTTP failure.
 */
package com.normenix.reader.ui;

import android.widget.Toast;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class LeaveMessageCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final Leave_Message_Act activity;
    LeaveMessageCallback(Leave_Message_Act activity_leave_message_act) {
        this.activity = activity_leave_message_act;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
        try {
            JSONObject jsonObj = new JSONObject(responseInfo.result);
            // Code "0" shows a fixed success toast, a code equal to AppContext.maxCount shows the
            // account-abnormal string, and any other code shows the server's msg.
            if (jsonObj.has("code") && "0".equals(jsonObj.getString("code"))) {
                ToastUtil.show(activity, "留言成功", Toast.LENGTH_SHORT);
            } else if (AppContext.maxCount.equals(jsonObj.getString("code"))) {
                ToastUtil.show(activity, activity.getResources().getString(R.string.account_abnormal), Toast.LENGTH_SHORT);
            } else {
                ToastUtil.show(activity, jsonObj.getString("msg"), Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.dismissLoading();
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
        activity.dismissLoading();
    }
}
