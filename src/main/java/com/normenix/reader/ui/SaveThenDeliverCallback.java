/*
 * Wraps another RequestCallBack. A successful reply's text is first written through TextFileWriter
 * with the given key and value, then passed on unchanged, and failures are forwarded as they are.
 */
package com.normenix.reader.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.normenix.reader.util.TextFileWriter;

class SaveThenDeliverCallback extends RequestCallBack<String> {
    final MainBaseActivity activity;
    final RequestCallBack callback;
    final String key;
    final String value;

    SaveThenDeliverCallback(MainBaseActivity mainbaseactivity, String saveKey, String saveValue, RequestCallBack requestCallBack) {
        activity = mainbaseactivity;
        key = saveKey;
        value = saveValue;
        callback = requestCallBack;
    }

    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The write is attempted before the wrapped callback sees the reply.
        TextFileWriter.writeText(responseInfo.result, key, value);
        callback.onSuccess(responseInfo);
    }

    public void onFailure(HttpException error, String msg) {
        callback.onFailure(error, msg);
    }

}
