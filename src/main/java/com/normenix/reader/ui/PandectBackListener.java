package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class PandectBackListener implements View.OnClickListener {
    final Buy_Pandect_Act activity;

    PandectBackListener(Buy_Pandect_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // overridePendingTransition must directly follow finish() for the back animation to apply.
        activity.finish();
        activity.overridePendingTransition(R.anim.tran_pre_in,
                R.anim.tran_pre_out);
    }
}
