package com.normenix.reader.ui;

import org.json.JSONException;
import org.json.JSONObject;

class PandectPayHandler extends com.a.b.e.a.d<String> {
    final Buy_Pandect_Act activity;
    final StringBuilder contentBuilder;

    PandectPayHandler(Buy_Pandect_Act activity, StringBuilder contentBuilder) {
        this.activity = activity;
        this.contentBuilder = contentBuilder;
    }

    @Override
    public void a(com.a.b.e.f<String> info) {
        try {
            JSONObject object = new JSONObject(info.a);
            // Only a "code" of "0" triggers onPaySuccess. Other codes and failed requests do
            // nothing.
            if (object.has("code") && "0".equals(object.getString("code"))) {
                activity.onPaySuccess(contentBuilder.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(com.a.b.d.c_2 error, String msg) {
    }
};
