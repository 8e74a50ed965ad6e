/*
 * Handles the reply to a follow-status request on the user detail screen. It marks this part as
 * loaded, lets the activity check whether loading has finished, and then shows the server's msg as
 * the attention button's text.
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

class UserDetailFollowStatusCallback extends RequestCallBack<String> {
    final User_Detail_Act activity;

    UserDetailFollowStatusCallback(final User_Detail_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> objectResponseInfo) {
        // The flag is set before parsing, so onLoadFinished sees it even when the body is
        // malformed. onFailure calls onLoadFinished without setting it.
        this.activity.followLoaded = true;
        this.activity.onLoadFinished();
        try {
            JSONObject jsonObject = new JSONObject(objectResponseInfo.result);
            String code = jsonObject.getString("code");
            if (code.equals("0")) {
                this.activity.attentionBtn.setText(jsonObject.getString("msg"));
            } else if (AppContext.maxCount.equals(code)) {
                ToastUtil.show(this.activity, this.activity.getResources().getString(R.string.account_abnormal), 0);
            } else {
                this.activity.attentionBtn.setText(jsonObject.getString("msg"));
            }
        } catch (JSONException je) {
            // A missing code or msg is only logged, and the button keeps its old text.
            je.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        this.activity.onLoadFinished();
    }
}
