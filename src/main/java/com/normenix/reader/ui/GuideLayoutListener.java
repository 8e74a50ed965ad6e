/*
 * Measures the guide's root layout once, removing itself on the first layout pass. It then stores
 * the content height in AppContext and saves a boolean preference that is true when that height
 * differs from the screen height.
 */
package com.normenix.reader.ui;

import android.view.ViewTreeObserver;

import com.normenix.reader.AppContext;

class GuideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Guide_Act activity;
    GuideLayoutListener(Guide_Act activity_guide_act) {
        this.activity = activity_guide_act;
    }

    public void onGlobalLayout() {
        activity.rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Example: a root height of 1800 plus a status bar of 72 gives 1872, and against a 1920
        // screen the flag is saved as true.
        AppContext.contentHeight = activity.rootLayout.getHeight() + activity.statusBarHeight;
        if (AppContext.contentHeight != AppContext.screenHeight) {
            AppContext.putBoolean("isMeiZu", true);
        } else {
            AppContext.putBoolean("isMeiZu", false);
        }
    }
}
