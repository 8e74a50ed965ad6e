/*
 * Handles the reply to a pin request from ManageBookShelf_Act. Code "0" sends a refresh broadcast,
 * schedules PinBookRefreshRunnable to reload the shelf 2000 ms later and shows a toast. The
 * account-abnormal code shows a resource string, and any other code shows a different toast.
 */
package com.normenix.reader.ui;

import android.os.Handler;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class PinBookCallback extends RequestCallBack<String> {

    final ManageBookShelf_Act activity;

    PinBookCallback(ManageBookShelf_Act managebookshelf_act) {
        activity = managebookshelf_act;
    }

    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject jsonobject = new JSONObject(
                    responseInfo.result);
            // has("code") guards only this test. The else-if reads code again and throws when it
            // is absent, which lands in the catch toast.
            if (jsonobject.has("code")
                    && "0".equals(jsonobject.getString("code"))) {
                // The delayed reload uses a Handler created here, so it runs on the looper of the
                // thread running onSuccess.
                activity.sendRefreshBroadcast();
                (new Handler()).postDelayed(new PinBookRefreshRunnable(this),
                        2000L);
                ToastUtil.show(activity, "\u5DF2\u7F6E\u9876!", 0);
            } else if (AppContext.accountAbnormalCode
                    .equals(jsonobject.getString("code"))) {
                ToastUtil.show(
                        activity,
                        activity.getResources().getString(
                                R.string.account_abnormal), 0);
            } else {
                ToastUtil.show(activity, "\u7F6E\u9876\u5931\u8D25!", 0);
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            ToastUtil.show(activity, "\u8FD4\u56DE\u6570\u636E\u5F02\u5E38", 0);
        }
    }

    /**
     * Transport failures show nothing.
     */
    public void onFailure(HttpException error, String msg) {
    }
}
