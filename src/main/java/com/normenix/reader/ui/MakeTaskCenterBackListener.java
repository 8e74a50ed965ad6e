/*
 * Closes MakeTask_Center_Act on a click and, right after finish(), replaces its exit animation
 * with tran_pre_in and tran_pre_out.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class MakeTaskCenterBackListener implements View.OnClickListener {
    final MakeTask_Center_Act activity;

    MakeTaskCenterBackListener(MakeTask_Center_Act maketask_center_act) {
        activity = maketask_center_act;
    }

    public void onClick(View view) {
        activity.finish();
        activity.overridePendingTransition(R.anim.tran_pre_in,
                R.anim.tran_pre_out);
    }
}
