/*
 * Callback for the pay request on Buy_Pandect_Act: on success it re-queries chapter prices using
 * the text held in contentBuilder.
 */
package com.normenix.reader.ui;

import org.json.JSONException;
import org.json.JSONObject;

class PandectPayHandler extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final Buy_Pandect_Act activity;
    final StringBuilder contentBuilder;

    PandectPayHandler(Buy_Pandect_Act activity, StringBuilder contentBuilder) {
        this.activity = activity;
        // The builder is kept by reference, so toString sends its content as it stands when the
        // response arrives.
        this.contentBuilder = contentBuilder;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> info) {
        try {
            JSONObject object = new JSONObject(info.result);
            // Only a "code" of "0" triggers queryChapterPrice. Other codes and failed requests do
            // nothing.
            if (object.has("code") && "0".equals(object.getString("code"))) {
                activity.queryChapterPrice(contentBuilder.toString());
            }
        } catch (JSONException e) {
            // Malformed JSON is printed and otherwise ignored, with no price query.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
    }
};
