/*
 * Closes Vip_Center_Act when its back control is tapped, playing the backward slide pair
 * tran_pre_in and tran_pre_out in place of the default exit animation.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class VipCenterBackClickListener implements View.OnClickListener {
    final Vip_Center_Act activity;

    VipCenterBackClickListener(final Vip_Center_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }
}
