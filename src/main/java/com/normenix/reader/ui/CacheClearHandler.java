/*
 * Receives the result posted by CacheClearThread. A what of 1 shows a zero cache size and a
 * success toast; any other value, such as -1, shows an error toast.
 */
package com.normenix.reader.ui;

import android.os.Handler;
import android.os.Message;

import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

class CacheClearHandler extends Handler {

    final Setting_Act activity;

    CacheClearHandler(Setting_Act act) {
        this.activity = act;
    }
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.cacheSizeView.setText("0Kb");
            ToastUtil.showToast(activity, R.string.cache_cleared_success);
        } else {
            ToastUtil.showErrorToast(activity, R.string.cache_cleared_fails);
        }
    }
}
