/*
 * Handles the reply for the welfare page picture: it reads the pic field from the JSON body and
 * hands it to the page's imageLoader to show in welfareImage.
 */
package com.normenix.reader.ui;

import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class WelfarePicCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final Welfare_Page_Act welfarePage;
    WelfarePicCallback(final Welfare_Page_Act welfare_Page_Act) {
        this.welfarePage = welfare_Page_Act;
    }
    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> response) {
        try {
            // A body that is not JSON or has no pic field throws JSONException, which shows an
            // error toast and closes the page.
            JSONObject json = new JSONObject(response.result);
            String picUrl = json.get("pic").toString();
            welfarePage.imageLoader.displayImage(picUrl, welfarePage.welfareImage);
            return;
        }
        catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show(welfarePage.getApplicationContext(), R.string.welfarePicLoadErr, 0);
            welfarePage.finish();
        }
    }
    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
        // A failed request only shows a toast; the page stays open.
        ToastUtil.show(welfarePage.getApplicationContext(), R.string.loadWelfarePicFailed, 0);
    }
}
