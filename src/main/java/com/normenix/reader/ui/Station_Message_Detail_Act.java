/*
 * Shows one site message in full, taking the send time and body from the intent extras "addtime"
 * and "con".
 */
package com.normenix.reader.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.normenix.reader.R;

/**
 * 站内消息提示详情页面
 */
public class Station_Message_Detail_Act extends MainBaseActivity
{
    
    private TextView timeView;
    
    private TextView contentView;
    
    private String addTime;
    
    private String content;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_message_detail_layout);
        initToolbar();
        bindViews();
        // The launching intent must carry extras. Both values are shown as text without further
        // checks.
        addTime = getIntent().getExtras().getString("addtime");
        content = getIntent().getExtras().getString("con");
        timeView.setText(addTime);
        contentView.setText(content);
    }
    
    private void bindViews()
    {
        timeView = (TextView)findViewById(R.id.send_msg_time_tv);
        contentView = (TextView)findViewById(R.id.send_msg_content_tv);
    }
    
    /**
     * 初始化ToolBar
     */
    private void initToolbar()
    {
        initViews();
        setTitleText("站内消息");
        setTopRightVisible(true);
        setTopRightVisible(true);
        setRightTitleVisible(true);
        // The left button uses StationMessageDetailBackListener, which receives this activity.
        setLeftClickListener(new StationMessageDetailBackListener(this));
    }
}
