/*
 * Back button handler for FeedBack_Act that closes the screen with the backward slide animation.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class FeedBackBackListener implements View.OnClickListener {
    final FeedBack_Act activity;
    FeedBackBackListener(FeedBack_Act activity_feed_back_act) {
        this.activity = activity_feed_back_act;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        // This is called right after finish() so these animations apply.
        activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }
}
