/*
 * Handles a string response for the detail screen. A "code" of "0" opens the collection dialog.
 * Any other code, or a body that cannot be parsed, closes the activity with the backward
 * transition.
 */
package com.normenix.reader.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.normenix.reader.R;

import org.json.JSONException;
import org.json.JSONObject;

class DetailCheckCallback extends RequestCallBack<String> {
    final Novel_Detail_Act detailActivity;

    DetailCheckCallback(Novel_Detail_Act detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String collString = responseInfo.result;
        try {
            JSONObject jsonObject = new JSONObject(collString);
            // A missing "code" key throws JSONException, so it takes the closing path in the
            // catch.
            String codeStr = jsonObject.getString("code");
            if ("0".equals(codeStr)) {
                this.detailActivity.showCollectionDialog();
            } else {
                this.detailActivity.finish();
                this.detailActivity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.detailActivity.finish();
            this.detailActivity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
        }
    }

    /**
     * A failed request does nothing: the activity neither closes nor shows the dialog, so the user
     * stays on the screen.
     */
    @Override
    public void onFailure(HttpException error, String msg) {
    }
}
