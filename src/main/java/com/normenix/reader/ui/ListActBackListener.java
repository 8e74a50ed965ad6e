/*
 * Finishes List_Act on a click and replaces the default exit animation with the backward slide
 * pair.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class ListActBackListener implements View.OnClickListener {

    final List_Act activity;

    ListActBackListener(List_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.tran_pre_in,
                R.anim.tran_pre_out);
    }
}
