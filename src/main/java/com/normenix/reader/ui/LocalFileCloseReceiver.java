/*
 * Broadcast receiver for Import_Local_File_Act. On the close action, it sends a follow-up
 * broadcast and closes the screen with the backward animation.
 */
package com.normenix.reader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.normenix.reader.R;

class LocalFileCloseReceiver extends BroadcastReceiver {
    final Import_Local_File_Act activity;
    LocalFileCloseReceiver(Import_Local_File_Act activity_local_import_act) {
        this.activity = activity_local_import_act;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action is ignored.
        if (action.equals("NoticeClose_Local_File_Act_Action")) {
            Intent sintent = new Intent("NoticeMoreToBookStoreAction");
            // The follow-up broadcast goes out before finish() is called.
            activity.sendBroadcast(sintent);
            activity.finish();
            activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
        }
    }
}
