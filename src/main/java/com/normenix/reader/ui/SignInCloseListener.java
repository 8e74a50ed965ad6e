/*
 * Closes Sign_In_Act on click with the tran_pre_in and tran_pre_out animations, set right after
 * finish.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class SignInCloseListener implements View.OnClickListener {

    final Sign_In_Act activity;

    SignInCloseListener(Sign_In_Act act) {
        this.activity = act;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
        activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }
}
