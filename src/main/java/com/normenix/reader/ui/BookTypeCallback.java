/*
 * Handles the reply to a book-type request for the detail screen: it parses the JSON body and
 * copies a non-empty "book_type" string into the activity's revenueType.
 */
package com.normenix.reader.ui;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书籍详情回调函数
 */
class BookTypeCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    /**
     * Screen whose revenueType this callback writes; it is set once in the constructor.
     */
    final Novel_Detail_Act activity;
    final int type;

    BookTypeCallback(Novel_Detail_Act act, int type) {
        activity = act;
        this.type = type;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> response) {

        try {
            // A body that is not valid JSON throws JSONException, which is only logged, so
            // revenueType keeps its earlier value.
            JSONObject jsonObject = new JSONObject(response.result);
            // An absent or empty "book_type" keeps the previous revenueType.
            if(jsonObject.has("book_type") && !"".equals(jsonObject.getString("book_type"))){
                activity.revenueType = jsonObject.getString("book_type");
                if(type == 1 || type != 2){
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures leave revenueType unchanged.
     */
    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {


    }
}
