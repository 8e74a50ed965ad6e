package com.normenix.reader.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Each page is its own view from listViews, so the view doubles as the page key.
 */
class MainPagerAdapter extends PagerAdapter{
    final MainActivity activity;

    MainPagerAdapter(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
        container.removeView(activity.listViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position){
        View view = activity.listViews.get(position);
        container.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1){
        // Identity check, because instantiateItem returns the view itself.
        return arg0 == arg1;
    }

    @Override
    public int getCount(){
        // If listViews changes size, notifyDataSetChanged must be called.
        return activity.listViews.size();
    }
}
