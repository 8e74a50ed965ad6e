package com.normenix.reader.ui;

/**
 * Holds a callback and its response so the call happens when this runnable is run, not when it is
 * created.
 */
class FragmentCallbackRunnable implements Runnable {
    final BaseFragment fragment;
    final com.a.b.e.a.d callback;
    final com.a.b.e.f response;

    FragmentCallbackRunnable(BaseFragment instance, com.a.b.e.a.d cb, com.a.b.e.f resp) {
        this.fragment = instance;
        this.callback = cb;
        this.response = resp;
    }

    @Override
    public void run() {
        callback.a(response);
    }
}
