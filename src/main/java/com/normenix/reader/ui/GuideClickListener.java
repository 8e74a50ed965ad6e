/*
 * Guide screen click handler that first records the first run as done and then moves on to the
 * main screen.
 */
package com.normenix.reader.ui;

import android.view.View;

class GuideClickListener implements View.OnClickListener {
    final Guide_Act activity;
    GuideClickListener(Guide_Act activity_guide_act) {
        this.activity = activity_guide_act;
    }

    @Override
    public void onClick(View view) {
        activity.markFirstRunDone();
        activity.goToMain();
    }
}
