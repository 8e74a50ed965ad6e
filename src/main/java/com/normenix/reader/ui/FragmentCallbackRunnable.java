/*
 * Bundles a request callback with a response so that running this Runnable delivers the response
 * through the callback's onSuccess; the fragment is kept alongside them, and the fields use raw
 * types.
 */
package com.normenix.reader.ui;

class FragmentCallbackRunnable implements Runnable {
    final BaseFragment fragment;
    final com.lidroid.xutils.http.callback.RequestCallBack callback;
    final com.lidroid.xutils.http.ResponseInfo response;

    FragmentCallbackRunnable(BaseFragment instance, com.lidroid.xutils.http.callback.RequestCallBack cb, com.lidroid.xutils.http.ResponseInfo resp) {
        this.fragment = instance;
        this.callback = cb;
        this.response = resp;
    }

    @Override
    public void run() {
        callback.onSuccess(response);
    }
}
