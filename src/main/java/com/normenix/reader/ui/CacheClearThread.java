/*
 * Clears the activity's caches off the main thread. It then posts the outcome to the given
 * handler: 1 on success, or -1 if clearCaches throws. The UI updates then happen on the handler's
 * thread.
 */
package com.normenix.reader.ui;

import android.os.Handler;
import android.os.Message;

class CacheClearThread extends Thread {

    final Setting_Act activity;
    final Handler handler;

    CacheClearThread(Setting_Act act, Handler handler) {
        this.activity = act;
        this.handler = handler;
    }

    @Override
    public void run() {
        Message msg = new Message();
        try {
            activity.clearCaches();
            msg.what = 1;
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = -1;
        }
        handler.sendMessage(msg);
    }
}
