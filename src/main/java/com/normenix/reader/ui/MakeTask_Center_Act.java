/*
 * Shows the task centre: a title bar with a back listener, the user's score read from app storage,
 * and a ListView of seven tasks built in code, each with a title, status and reward. onCreate sets
 * the layout before initToolbar and initTaskViews because both look up views inside it.
 */
package com.normenix.reader.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.MakeTaskAdapter;
import com.normenix.reader.ui.bean.TaskBean;

import java.util.ArrayList;

/**
 * 任务中心
 */
public class MakeTask_Center_Act extends MainBaseActivity {

    private TextView scoreText;// 积分文本
    private ListView taskListView;// 任务列表
    private MakeTaskAdapter taskAdapter;
    private ArrayList<TaskBean> taskList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maketask_center_layout);
        initToolbar();
        initTaskViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
    private void initTaskViews() {
        scoreText = ((TextView) findViewById(R.id.my_integral_tv));
        taskListView = ((ListView) findViewById(R.id.maketask_listview));
        // Shows the value stored under the "score" key as is, with no formatting.
        scoreText.setText(AppContext.getString("score"));
        initTaskList();
        // Built after initTaskList has filled the list, so the adapter starts with all seven
        // tasks.
        taskAdapter = new MakeTaskAdapter(this, taskList);
        taskListView.setAdapter(taskAdapter);
    }

    /**
     * 初始化任务列表
     */
    private void initTaskList() {
        TaskBean tb = new TaskBean();
        tb.setTitle("登录");
        tb.setStatus("完成");
        tb.setReward("+10");
        // Indexes 0 to 6 in order on an empty list work as appends; inserting past the current
        // size would throw IndexOutOfBoundsException.
        taskList.add(0, tb);

        // The variable is reused, but a new object is made before each add, so the entries share
        // no state.
        tb = new TaskBean();
        tb.setTitle("阅读");
        tb.setStatus("3/10");
        tb.setReward("+20");
        taskList.add(1, tb);

        tb = new TaskBean();
        tb.setTitle("评论");
        tb.setStatus("3/10");
        tb.setReward("+20");
        taskList.add(2, tb);

        tb = new TaskBean();
        tb.setTitle("搜索");
        tb.setStatus("3/10");
        tb.setReward("+20");
        taskList.add(3, tb);

        tb = new TaskBean();
        tb.setTitle("签到");
        tb.setStatus("3/10");
        tb.setReward("+20");
        taskList.add(4, tb);

        tb = new TaskBean();
        tb.setTitle("消费");
        tb.setStatus("3/10");
        tb.setReward("+20");
        taskList.add(5, tb);

        tb = new TaskBean();
        tb.setTitle("分享");
        tb.setStatus("3/10");
        tb.setReward("+20");
        taskList.add(6, tb);
    }

    private void initToolbar() {
        // Called after setContentView so the base class lookups find the title bar views.
        initViews();
        setTitleText("任务中心");
        // Passing true hides both the top-right icon and the right-hand text in MainBaseActivity.
        setTopRightVisible(true);
        setRightTitleVisible(true);

        setLeftClickListener(new MakeTaskCenterBackListener(this));

    }
}
