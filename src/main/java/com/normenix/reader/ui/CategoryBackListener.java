/*
 * Back-button listener that finishes Category_BookList_Act and swaps in the
 * tran_pre_in/tran_pre_out transition.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class CategoryBackListener implements View.OnClickListener {
    final Category_BookList_Act activity;

    CategoryBackListener(Category_BookList_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
        // Called after finish() so it replaces the default exit animation.
        activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }
}
