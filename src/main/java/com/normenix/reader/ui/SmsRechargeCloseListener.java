/*
 * Closes SMS_Recharge_Act on click with the tran_pre_in and tran_pre_out animations, set right
 * after finish.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class SmsRechargeCloseListener implements View.OnClickListener {

    final SMS_Recharge_Act activity;

    SmsRechargeCloseListener(SMS_Recharge_Act act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }
}
