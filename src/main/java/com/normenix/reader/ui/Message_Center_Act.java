/*
 * Hub of the message center: four rows, three of which open other screens while the system-push
 * row only shows a toast. The station-message red dot follows the boolean "SYS_MSG" in AppContext.
 * It is read in onCreate, rewritten when Station_Message_Act returns, and handed back to the
 * caller on back press as "isShowSysPoint" with result code 6.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

/**
 * 消息中心
 */
public class Message_Center_Act extends MainBaseActivity {
    private RelativeLayout receiverCommentsLayout;
    private RelativeLayout messageLayout;
    private RelativeLayout systemPushLayout;
    private RelativeLayout messageLeaveLayout;
    private ImageView stationMsgRedPoint;
    private ImageView leaveMsgRedPoint;
    /**
     * Kept equal to both the red dot's visibility and the stored "SYS_MSG" flag, so the back-press
     * result matches what the user saw.
     */
    boolean isShowSysPoint = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center_layout);
        setupToolbar();
        bindViews();
        // The dot's starting state comes only from the stored flag; nothing is fetched here.
        isShowSysPoint = AppContext.getBoolean("SYS_MSG");
        if (isShowSysPoint) {
            stationMsgRedPoint.setVisibility(View.VISIBLE);
        } else {
            stationMsgRedPoint.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(Message_Center_Act.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(Message_Center_Act.this);
    }

    private void bindViews() {
        receiverCommentsLayout = (RelativeLayout) findViewById(R.id.receiver_comments_rl);//我收到的评论
        messageLayout = (RelativeLayout) findViewById(R.id.message_rl);//站内消息
        systemPushLayout = (RelativeLayout) findViewById(R.id.system_push_rl);//系统推送
        messageLeaveLayout = (RelativeLayout) findViewById(R.id.message_leave_rl);//留言记录
        stationMsgRedPoint = (ImageView) findViewById(R.id.station_msg_red_point_iv);
        leaveMsgRedPoint = (ImageView) findViewById(R.id.leave_msg_red_point_iv);
        receiverCommentsLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        systemPushLayout.setOnClickListener(this);
        messageLeaveLayout.setOnClickListener(this);
    }

    /**
     * 设置标题栏
     */
    private void setupToolbar() {
        initViews();
        setTitleText("消息中心");
        setTopRightVisible(true);
        setTopRightVisible(true);
        setRightTitleVisible(true);
        setLeftClickListener(new MessageCenterBackListener(Message_Center_Act.this));
    }

    @Override
    public void onClick(View v) {
        // One Intent serves every branch; the system-push branch creates it but never uses it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.receiver_comments_rl://我收到的评论
                intent.setClass(Message_Center_Act.this, My_Comments_Send_Act.class);
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.message_rl: //站内消息
                intent.setClass(Message_Center_Act.this, Station_Message_Act.class);
                // Request code 1 is the value onActivityResult checks before reading "msgCount".
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.message_leave_rl: //留言记录
                intent.setClass(Message_Center_Act.this, Leave_Message_Record_Act.class);
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.system_push_rl://系统推送
                ToastUtil.showToast(Message_Center_Act.this, "正在研发中···", Toast.LENGTH_SHORT);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 answered with result code 2 changes the dot; any other pair leaves it and
        // the stored flag unchanged.
        if (requestCode == 1) {
            if (resultCode == 2) {
                String msgCount = data.getStringExtra("msgCount");
                // "0" hides the dot and stores false, and any other value, such as "3", shows it
                // and stores true, so the count is compared only as text.
                if (msgCount.equals("0")) {
                    stationMsgRedPoint.setVisibility(View.GONE);
                    AppContext.putBoolean("SYS_MSG", false);
                    isShowSysPoint = false;
                } else if (!msgCount.equals("0")) {
                    stationMsgRedPoint.setVisibility(View.VISIBLE);
                    AppContext.putBoolean("SYS_MSG", true);
                    isShowSysPoint = true;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press sends result 6 with the current dot flag and finishes, and the
        // event then still goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("isShowSysPoint", isShowSysPoint);
            setResult(6, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
