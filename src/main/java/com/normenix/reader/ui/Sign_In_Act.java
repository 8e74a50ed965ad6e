/*
 * Shows the daily sign-in page: today's calendar cell gets a "已签到" badge, and the stored month and
 * streak counts are displayed along with today's date.
 */
package com.normenix.reader.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.custom.widget.BadgeTextView;
import com.normenix.reader.ui.custom.widget.CalendarSign;
import com.normenix.reader.util.TimeUtils;

/**
 * 每日签到页面
 */
public class Sign_In_Act extends MainBaseActivity
{
    
    private TextView monthView;
    
    private TextView continuousView;
    
    private TextView dateView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin_layout);
        initToolbar();
        bindViews();
        // 本月签到数、连续签到数
        monthView.setText(AppContext.getString("month_sign"));
        continuousView.setText(AppContext.getString("sign_count"));
        dateView.setText(TimeUtils.getDateString());
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
    
    /**
     * 初始化
     */
    private void bindViews()
    {
        CalendarSign view = (CalendarSign)findViewById(R.id.popupwindow_calendar);
        // The badge text is set on today's cell, and refresh is called so the calendar redraws
        // with it.
        BadgeTextView textView = view.getTodayBadgeTextView();
        textView.setBadgeString("已签到");
        textView.refresh();
        // 本月签到数、连续签到数、签到日期
        monthView = (TextView)findViewById(R.id.month_signin_tv);
        continuousView = (TextView)findViewById(R.id.continuous_signin_tv);
        dateView = (TextView)findViewById(R.id.sign_in_date_tv);
    }
    
    /**
     * 初始化ToolBar
     */
    private void initToolbar()
    {
        // The toolbar is set up the same way as on the other screens. The left button is handled
        // by SignInCloseListener.
        initViews();
        setTitleText("签到");
        setTopRightVisible(true);
        setTopRightVisible(true);
        setRightTitleVisible(true);
        setLeftClickListener(new SignInCloseListener(this));
    }
}
