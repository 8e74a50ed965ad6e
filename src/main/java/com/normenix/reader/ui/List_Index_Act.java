/*
 * Shows a ranking screen with a horizontal row of seven radio-button tabs above a ViewPager of
 * seven List_Fragment pages, plus a back button and a broadcast receiver that can close the
 * screen. onCreate runs its setup steps in a fixed order because each step builds on the one
 * before. First the tab padding and cursor height are computed and the tab data is filled in. Then
 * the tab buttons are built from that data and the pager is looked up, and finally the fragments
 * are attached to that pager. Checking a tab recolours its text here, while tab-group and
 * page-change events go to separate listener classes that receive this activity.
 */
package com.normenix.reader.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.FragmentViewPagerAdapter;
import com.normenix.reader.ui.custom.MyViewPager;
import com.normenix.reader.util.DensityUtil;
import com.normenix.reader.util.StatusBarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class List_Index_Act extends FragmentActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private RadioGroup tabGroup;
    /**
     * Static, so it is shared by every instance of this activity and reassigned by each call to
     * initColumnLayout.
     */
    static ViewPager viewPager;
    private ImageButton backButton;
    private TextView titleView;
    float dimenScale;
    /**
     * Cursor line under the selected tab; its size is set from the first tab's title.
     */
    ImageView imgView;
    HorizontalScrollView hsv;
    private List<Fragment> fragments;
    private FragmentViewPagerAdapter adapter;
    private BroadcastReceiver indexCloseReceiver;
    private LinearLayout llContainer;
    /**
     * Tab data in display order; each map holds an Integer "id" equal to its index and a String
     * "title".
     */
    private List<Map<String, Object>> tablist = new ArrayList<>();
    /**
     * Horizontal padding in pixels for each tab button, chosen by initColumnArray from the screen
     * size.
     */
    private int padding = 0;
    /**
     * Holds 3 in dp until initColumnArray converts it to pixels; it becomes the cursor's height.
     */
    int lineWidth = 3;
    /**
     * Tab button i gets id and tag radioButtonIdStart + i, so the seven tabs use 1000 to 1006.
     */
    int radioButtonIdStart = 1000;
    static int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_index_layout);
        StatusBarHelper.applyStatusBarTint(this, R.color.app_main_color);
        // Order matters: initColumnLayout reads tablist, padding and lineWidth, and initFragments
        // needs the viewPager that initColumnLayout finds.
        initTitleBar();
        initColumnArray();
        initTablist();
        initColumnLayout();
        initFragments();
        initReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics page session; onPause ends it, so the two calls stay paired.
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    /**
     * 初始化顶部标题栏
     */
    private void initTitleBar() {
        backButton = (ImageButton) findViewById(R.id.btn_top_left);
        titleView = (TextView) findViewById(R.id.title_middle_textview);
        titleView.setText("榜单详情");
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back button is handled; any other view using this listener does
        // nothing.
        switch (v.getId()) {
            case R.id.btn_top_left:
                finishWithAnim();
                break;
        }
    }

    /**
     * 初始化榜单栏目数据
     */
    private void initTablist() {
        // The list order sets the button order, and it matches the fragment order in
        // initFragments, so index i names the same tab in both.
        Map<String, Object> tab = new HashMap<>();
        tab.put("id", 0);
        tab.put("title", "完本榜单");
        tablist.add(tab);

        Map<String, Object> tab1 = new HashMap<>();
        tab1.put("id", 1);
        tab1.put("title", "连载榜单");
        tablist.add(tab1);

        Map<String, Object> tab2 = new HashMap<>();
        tab2.put("id", 2);
        tab2.put("title", "免费榜单");
        tablist.add(tab2);

        Map<String, Object> tab3 = new HashMap<>();
        tab3.put("id", 3);
        tab3.put("title", "VIP榜单");
        tablist.add(tab3);

        Map<String, Object> tab4 = new HashMap<>();
        tab4.put("id", 4);
        tab4.put("title", "好看小说榜");
        tablist.add(tab4);

        Map<String, Object> tab5 = new HashMap<>();
        tab5.put("id", 5);
        tab5.put("title", "打赏作品榜");
        tablist.add(tab5);

        Map<String, Object> tab6 = new HashMap<>();
        tab6.put("id", 6);
        tab6.put("title", "新书人气榜");
        tablist.add(tab6);
    }

    private void initColumnArray() {
        // Picks tab padding from the screen size in pixels. A width up to 780 gives 17dp and up to
        // 800 gives 20dp. Up to 1080 gives 24dp only when the height is exactly 1800, otherwise
        // 18dp, and wider screens get 24dp. For example, 1080 by 1920 reaches the third branch and
        // gets 18dp.
        if (AppContext.screenWidth <= 780) {
            padding = DensityUtil.dpToPx(this, 17);
        } else if (AppContext.screenWidth <= 800) {
            padding = DensityUtil.dpToPx(this, 20);
        } else if (AppContext.screenWidth <= 1080) {
            padding = AppContext.screenHeight == 1920 ? DensityUtil.dpToPx(this, 18)
                    : (AppContext.screenHeight == 1800 ? DensityUtil.dpToPx(this, 24)
                    : DensityUtil.dpToPx(this, 18));
        } else {
            padding = DensityUtil.dpToPx(this, 24);
        }
        // Converts in place, so running this method a second time would convert an already
        // converted value.
        lineWidth = DensityUtil.dpToPx(this, lineWidth);
    }

    /**
     * 初始化栏目栏布局
     */
    private void initColumnLayout() {
        llContainer = (LinearLayout) findViewById(R.id.lay);
        imgView = (ImageView) findViewById(R.id.img1);
        hsv = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        viewPager = (MyViewPager) findViewById(R.id.pager);
        // The RadioGroup is built in code and added to the scrollable container rather than
        // declared in the layout.
        tabGroup = new RadioGroup(this);
        tabGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tabGroup.setOrientation(LinearLayout.HORIZONTAL);
        llContainer.addView(tabGroup);
        for (int i = 0; i < tablist.size(); i++) {
            Map<String, Object> tabData = tablist.get(i);
            RadioButton radioButton = new RadioButton(this);
            radioButton.setBackgroundResource(R.drawable.radiobtn_pink_selector);
            radioButton.setButtonDrawable(android.R.color.transparent);
            // Every button gets the same weight of 17, so any spare width is split equally among
            // the tabs.
            radioButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 17.0f));
            radioButton.setGravity(Gravity.CENTER);
            // The horizontal padding is the computed pixel value; the vertical 12 is raw pixels,
            // not dp.
            radioButton.setPadding(padding, 12, padding, 12);
            radioButton.setId(radioButtonIdStart + i);
            radioButton.setText("" + tabData.get("title"));
            radioButton.setTag(radioButtonIdStart + i);
            radioButton.setTextSize(15);
            // 选择的第一个钮的设置
            if (i == 0) {
                // Checked before its listener is attached, so onCheckedChanged does not run and
                // the selected colour is set by hand below.
                radioButton.setChecked(true);
                radioButton.setTextColor(getResources().getColor(R.color.app_title_color));
                Paint paint = radioButton.getPaint();
                float textWidth = paint.measureText("" + tabData.get("title"));
                // Cursor width is the first title's measured text width plus both side paddings,
                // and its height is lineWidth. For example, 60px of text with 18dp padding at
                // density 3 (54px per side) gives 168px.
                LinearLayout.LayoutParams cursorParams = new LinearLayout.LayoutParams((int) textWidth
                        + radioButton.getPaddingLeft()
                        + radioButton.getPaddingRight(), lineWidth);
                imgView.setLayoutParams(cursorParams);
            } else {
                radioButton.setTextColor(getResources().getColor(
                        R.color.read_page_edge_day));
            }
            // 设置按钮选中状态变化的监听
            radioButton.setOnCheckedChangeListener(this);
            tabGroup.addView(radioButton);
        }
        // Attached after all buttons are added, so the first button's initial check never reaches
        // the group listener.
        tabGroup.setOnCheckedChangeListener(new IndexTabCheckedListener(this));
    }

    private void initFragments() {
        // One List_Fragment per tab, in tablist order; no arguments are passed to them here.
        Fragment allBookFinishedFragment = new List_Fragment();
        Fragment loadingOnBookFinishedFragment = new List_Fragment();
        Fragment freeBookFinishedFragment = new List_Fragment();
        Fragment feeBookFinishedFragment = new List_Fragment();
        Fragment hotBookFinishedFragment = new List_Fragment();
        Fragment encourageBookFinishedFragment = new List_Fragment();
        Fragment favBookFinishedFragment = new List_Fragment();

        fragments = new ArrayList<>();
        fragments.add(allBookFinishedFragment);
        fragments.add(loadingOnBookFinishedFragment);
        fragments.add(freeBookFinishedFragment);
        fragments.add(feeBookFinishedFragment);
        fragments.add(hotBookFinishedFragment);
        fragments.add(encourageBookFinishedFragment);
        fragments.add(favBookFinishedFragment);
        adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), viewPager, fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // ViewPager treats any limit below 1 as 1, so the neighbouring pages are still kept alive.
        viewPager.setOffscreenPageLimit(0);
        // Page changes reach IndexPageChangeListener through the adapter rather than being
        // registered on the pager directly.
        adapter.setListener(new IndexPageChangeListener(this));
    }

    /**
     * 注册指定相关广播接收器
     */
    private void initReceiver() {
        indexCloseReceiver = new IndexCloseReceiver(this);
        registerCloseReceiver();
    }

    /**
     * Listens for one action string; the same receiver object is unregistered in onDestroy.
     */
    public void registerCloseReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("callback_receiver_close_forum_index_action");
        registerReceiver(indexCloseReceiver, intentFilter);
    }

    /**
     * 带动画的关闭finish
     */
    final void finishWithAnim() {
        // overridePendingTransition right after finish applies the exit animation to this close.
        finish();
        overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }

    @Override
    public void onCheckedChanged(CompoundButton mbutton, boolean isChecked) {
        // Keeps each tab's text colour in step with its checked state: checked tabs get the title
        // colour, unchecked tabs the edge colour.
        if (mbutton.isChecked()) {
            mbutton.setTextColor(getResources().getColor(
                    R.color.app_title_color));
        } else {
            mbutton.setTextColor(getResources().getColor(
                    R.color.read_page_edge_day));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an onCreate that stopped before initReceiver set the field.
        if (indexCloseReceiver != null) {
            unregisterReceiver(indexCloseReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bol = false;
        // Only the first back event is handled; it closes with the same animation as the back
        // button and is consumed. Repeats and other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            bol = true;
        } else {
            bol = super.onKeyDown(keyCode, event);
        }
        return bol;
    }
}
