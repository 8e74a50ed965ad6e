/*
 * Finishes the tyrants list screen when its back view is clicked and swaps in the backward slide
 * animation pair for the exit.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class LocalTyrantsBackListener implements View.OnClickListener {

    final Local_ListTyrants_Act activity;

    LocalTyrantsBackListener(Local_ListTyrants_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.tran_pre_in,
                R.anim.tran_pre_out);
    }
}
