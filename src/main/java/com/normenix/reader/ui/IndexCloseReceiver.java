/*
 * Closes its List_Index_Act with finishWithAnim when a broadcast arrives carrying the close
 * action; any other action is ignored.
 */
package com.normenix.reader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class IndexCloseReceiver extends BroadcastReceiver {

    final List_Index_Act activity;

    IndexCloseReceiver(List_Index_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant is compared first, so an intent with a null action does not throw.
        if ("callback_receiver_close_forum_index_action".equals(intent.getAction()))
            activity.finishWithAnim();
    }
}
