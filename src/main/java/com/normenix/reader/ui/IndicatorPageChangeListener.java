/*
 * Tracks the selected comment page and redraws the indicator dots so that only the dot for that
 * page is filled.
 */
package com.normenix.reader.ui;

import android.support.v4.view.ViewPager;

import com.normenix.reader.R;

// Indicator dot change listener
class IndicatorPageChangeListener implements ViewPager.OnPageChangeListener{
    final MainActivity activity;

    IndicatorPageChangeListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0){
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2){
    }

    @Override
    public void onPageSelected(int arg0){
        // BookItemClickListener reads commentPage to offset tapped positions by three per page, so
        // taps map to the right entries only after this runs.
        activity.commentPage = arg0;

        // One dot is expected per page. A page index beyond the dots leaves every dot empty.
        for (int i = 0; i < activity.commentDots.length; i++){
            if (i == arg0){
                activity.commentDots[i].setImageResource(R.drawable.yuandian_point);
            } else{
                activity.commentDots[i].setImageResource(R.drawable.yuandian_empty);
            }
        }

    }
}
