/*
 * Back button handler for Hot_Category_Act that closes the screen with the backward slide
 * animation.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class HotCategoryBackListener implements View.OnClickListener {
    final Hot_Category_Act activity;
    HotCategoryBackListener(Hot_Category_Act activity_hot_category_act) {
        this.activity = activity_hot_category_act;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        // This must follow finish() so these animations apply.
        activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }
}
