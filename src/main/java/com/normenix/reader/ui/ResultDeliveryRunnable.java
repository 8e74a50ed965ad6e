/*
 * Hands a stored ResponseInfo to a RequestCallBack's onSuccess when run. This lets a reply be
 * delivered later, or on whatever thread runs this Runnable.
 */
package com.normenix.reader.ui;

import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ResultDeliveryRunnable implements Runnable {

    final MainBaseActivity activity;
    final RequestCallBack callback;
    final ResponseInfo response;

    ResultDeliveryRunnable(MainBaseActivity mainbaseactivity, RequestCallBack requestCallBack, ResponseInfo responseInfo) {
        activity = mainbaseactivity;
        callback = requestCallBack;
        response = responseInfo;
    }

    public void run() {
        callback.onSuccess(response);
    }
}
