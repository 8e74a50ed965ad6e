/*
 * Closes the login screen when it receives a broadcast whose action is
 * callback_receiver_close_act_action; broadcasts with any other action are ignored.
 */
package com.normenix.reader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UserLoginCloseReceiver extends BroadcastReceiver {
    final User_Login_Act activity;

    UserLoginCloseReceiver(final User_Login_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("callback_receiver_close_act_action")) {
            this.activity.finish();
        }
    }
}
