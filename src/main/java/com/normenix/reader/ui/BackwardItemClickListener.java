/*
 * Bridges item taps from a list to the NovelPager_Act that created it; ForwardItemClickListener
 * differs only in the boolean it passes.
 */
package com.normenix.reader.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards the tapped index to applyColorTheme with false.
 */
class BackwardItemClickListener implements AdapterView.OnItemClickListener {
    final NovelPager_Act pagerActivity;

    BackwardItemClickListener(NovelPager_Act pagerActivity) {
        this.pagerActivity = pagerActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
        // The position goes through without a range check.
        this.pagerActivity.applyColorTheme(false, index);
    }
}
