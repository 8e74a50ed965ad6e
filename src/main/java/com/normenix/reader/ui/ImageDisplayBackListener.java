/*
 * Back button handler for ImgDisplay_Act that closes the screen with the backward slide animation.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class ImageDisplayBackListener implements View.OnClickListener {
    final ImgDisplay_Act activity;
    ImageDisplayBackListener(ImgDisplay_Act activity_img_display_act) {
        this.activity = activity_img_display_act;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        // This must follow finish() so these animations apply.
        activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }
}
