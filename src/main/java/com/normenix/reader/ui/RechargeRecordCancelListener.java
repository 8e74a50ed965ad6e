/*
 * When the dialog it listens to is cancelled, cancels the activity's record request if one has
 * been started.
 */
package com.normenix.reader.ui;

import android.content.DialogInterface;

class RechargeRecordCancelListener implements DialogInterface.OnCancelListener {

    final Recharge_Record_Act activity;

    RechargeRecordCancelListener(Recharge_Record_Act act) {
        this.activity = act;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.recordRequest != null) {
            activity.recordRequest.cancel();
        }
    }
}
