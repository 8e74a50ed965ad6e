/*
 * Shows a list of fragments as the pages of a ViewPager. Each fragment is added to the manager the
 * first time its page is needed, and its own view is then placed in the pager. The constructor
 * registers this object as both the pager's adapter and its page-change listener. On a page
 * change, the previous fragment gets onPause and the new one gets onResume if it is added,
 * currentPosition is recorded, and scroll events are passed to an optional PageListener.
 */
package com.normenix.reader.ui.adapter;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

// 适配器
public class FragmentViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    // 当前显示的fragment的序号
    private int currentPosition = 0;
    // fragments列表
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;
    private ViewPager viewPager;
    private PageListener listener;

    /**
     * The adapter attaches itself to the pager here, so the caller needs no setAdapter call of its
     * own.
     */
    public FragmentViewPagerAdapter(FragmentManager fm, ViewPager vp, List<Fragment> fragments) {
        this.fragments = fragments;
        this.fragmentManager = fm;
        this.viewPager = vp;
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view returned by instantiateItem is removed, which also covers a list that changed
        // after the page was created. Only the view is
        // detached; the fragment stays added to the manager.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fragment that is not yet added gets its position under "custfragmentid" and is added
        // without a container, tagged with its class's simple name. executePendingTransactions
        // runs the add at once, so that getView can be used on the next lines.
        Fragment fragment = fragments.get(position);
        if (!fragment.isAdded()) {
            FragmentTransaction mFragmentTransaction = fragmentManager
                    .beginTransaction();
            Bundle args = new Bundle();
            args.putInt("custfragmentid", position);
            fragment.setArguments(args);
            mFragmentTransaction.add(fragment, fragment.getClass()
                    .getSimpleName());
            mFragmentTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        // A view can have only one parent, so it is added only when detached. The view itself is
        // returned as the page key, which isViewFromObject compares by identity.
        if (fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
        }
        return fragment.getView();
    }

    // 返回当前的位置
    public int getCurrentPosition() {
        return currentPosition;
    }

    public PageListener getListener() {
        return listener;
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    // 页面滚动监听
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (listener != null) {
            listener.onPageScrolled(arg0, arg1, arg2);
        }
    }

    // 页面选择监听
    @Override
    public void onPageSelected(int position) {
        // Skips the pause when currentPosition lies past the end of the list, which can happen
        // after setFragments gives a shorter list.
        if (currentPosition < fragments.size()) {
            fragments.get(currentPosition).onPause(); // 调用切换前Fargment的onPause()
        }
        if (fragments.get(position).isAdded()) {
            fragments.get(position).onResume(); // 调用切换后Fargment的onResume()
        }
        currentPosition = position;
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    // 页面滚动状态改变监听
    @Override
    public void onPageScrollStateChanged(int arg0) {
        if (listener != null) {
            listener.onPageScrollStateChanged(arg0);
        }
    }

    /**
     * Methods with empty bodies, so a subclass overrides only the events it needs.
     */
    public static class PageListener {

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageSelected(int position) {

        }

        public void onPageScrollStateChanged(int arg0) {

        }

    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-create every page on notifyDataSetChanged,
        // which picks up a list swapped in by setFragments.
        return POSITION_NONE;
    }

    /*
     * 注销观察者
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored instead of being passed to PagerAdapter.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
