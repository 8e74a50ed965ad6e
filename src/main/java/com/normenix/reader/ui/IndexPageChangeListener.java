package com.normenix.reader.ui;

import android.widget.RadioButton;

import com.normenix.reader.ui.adapter.FragmentViewPagerAdapter;

class IndexPageChangeListener extends FragmentViewPagerAdapter.PageListener {

    final List_Index_Act activity;

    IndexPageChangeListener(List_Index_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        List_Index_Act.flag = position;
        // Clicking tab id radioButtonIdStart plus position keeps tabs and indicator in step with swipes.
        RadioButton b = (RadioButton) activity.findViewById(activity.radioButtonIdStart + position);
        b.performClick();
    }
}
