/*
 * Keeps the tab highlight and top bar in step with the pager: when a page is selected,
 * setTabSelected and updateTopBar both receive the same page index. The scroll callbacks do
 * nothing.
 */
package com.normenix.reader.ui;

import android.support.v4.view.ViewPager;

// Handles tab switching
class TabPageChangeListener implements ViewPager.OnPageChangeListener{
    final MainActivity activity;

    TabPageChangeListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int arg0){
        // Display the icon for the selected tab
        switch (activity.viewPager.getCurrentItem()){
            // The index is read from viewPager.getCurrentItem() rather than from arg0, and a page
            // outside 0 to 3 updates nothing.
            case 0:
                activity.setTabSelected(0);
                activity.updateTopBar(0);
                break;
            case 1:
                activity.setTabSelected(1);
                activity.updateTopBar(1);
                break;
            case 2:
                activity.setTabSelected(2);
                activity.updateTopBar(2);
                break;
            case 3:
                activity.setTabSelected(3);
                activity.updateTopBar(3);
                break;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2){
    }

    @Override
    public void onPageScrollStateChanged(int arg0){
    }

}
