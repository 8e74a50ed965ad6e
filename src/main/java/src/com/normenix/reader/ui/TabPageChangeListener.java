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
        switch (activity.indexPager.getCurrentItem()){
            case 0:
                activity.setTabIcon(0);
                activity.setHeaderForTab(0);
                break;
            case 1:
                activity.setTabIcon(1);
                activity.setHeaderForTab(1);
                break;
            case 2:
                activity.setTabIcon(2);
                activity.setHeaderForTab(2);
                break;
            case 3:
                activity.setTabIcon(3);
                activity.setHeaderForTab(3);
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
