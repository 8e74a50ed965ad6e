/*
 * Back button handler for Exceptional_Record_Act that closes the screen with the backward slide
 * animation.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class ExceptionalRecordBackListener implements View.OnClickListener {
    final Exceptional_Record_Act activity;
    ExceptionalRecordBackListener(Exceptional_Record_Act activity_record_act) {
        this.activity = activity_record_act;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        // This must follow finish() so the exit uses these animations.
        activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }
}
