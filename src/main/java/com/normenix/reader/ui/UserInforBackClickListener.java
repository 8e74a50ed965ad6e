/*
 * Closes User_Infor_Act when its back control is tapped, playing the backward slide pair
 * tran_pre_in and tran_pre_out in place of the default exit animation.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class UserInforBackClickListener implements View.OnClickListener {
    final User_Infor_Act activity;

    UserInforBackClickListener(final User_Infor_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }
}
