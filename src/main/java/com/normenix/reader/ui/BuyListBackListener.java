/*
 * Back-button listener that finishes BuyList_Act and swaps in the tran_pre_in/tran_pre_out
 * transition.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class BuyListBackListener implements View.OnClickListener {
    final BuyList_Act activity;

    BuyListBackListener(BuyList_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // Called after finish() so it replaces the default exit animation.
        activity.overridePendingTransition(R.anim.tran_pre_in,
                R.anim.tran_pre_out);
    }
}
