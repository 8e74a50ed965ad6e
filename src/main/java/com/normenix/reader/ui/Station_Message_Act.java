/*
 * Lists the user's unread site messages, 20 per request from messageListUrl, and lets the user
 * select all, mark selected messages read, or delete them after a confirmation dialog. The
 * selection lives in the static AppContext.bannerList; mark-read and delete send the selected
 * items' getUrl values as a comma-separated ids string. Replies go to callback objects that
 * receive this activity and use dismissLoading and resetPaging. On back, the message count is
 * returned to the caller with result code 2.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.StationMessageAdapter;
import com.normenix.reader.ui.bean.DownloadTask;
import com.normenix.reader.ui.custom.XHRefreshRecyclerView;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.ui.dialog.StationMsgDialog;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 站内消息页面
 */
public class Station_Message_Act extends MainBaseActivity
{
    
    private TextView allView;
    
    private TextView readView;
    
    private TextView deleteView;
    
    XHRefreshRecyclerView recyclerView;
    
    private String userId;
    
    private int offset = 0;
    
    com.lidroid.xutils.http.HttpHandler<String> requestHandle;
    
    StationMessageAdapter messageAdapter;
    
    /**
     * Loaded message rows. Every button checks its size first, and the back key reports it.
     */
    ArrayList<DownloadTask> messages = new ArrayList<DownloadTask>();
    
    /**
     * Starts true, so the first tap on the select-all button selects every row and the next tap
     * clears them.
     */
    private boolean allSelected = true;
    
    private List<String> selectedIds = new ArrayList<String>();
    
    SparseBooleanArray selectedMap = new SparseBooleanArray();
    
    /**
     * Gets every selected item on each mark-read tap, so repeated taps add the same items again.
     */
    ArrayList<DownloadTask> markedMessages = new ArrayList<DownloadTask>();
    
    LoadingDialog loadingDialog;
    
    public static final int MODE_APPEND = 1;
    
    public static final int MODE_REPLACE = 0;
    
    /**
     * 当前数据加载模式
     */
    public static int currentMode = MODE_REPLACE;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_message_layout);
        initToolbar();
        bindViews();
        // The shared selection list is emptied on entry, so selections made on an earlier visit
        // are not sent as ids.
        AppContext.bannerList.clear();
        userId = AppContext.getString("uid");
        if (isNetworkConnected())
        {
            loadMessages(true);
        }
        else
        {
            ToastUtil.showToast(Station_Message_Act.this,
                getResources().getString(R.string.network_error),
                Toast.LENGTH_SHORT);
        }
    }
    
    private void bindViews()
    {
        // 全选/反选
        allView = (TextView)findViewById(R.id.station_msg_all_tv);
        // 标记已读
        readView = (TextView)findViewById(R.id.station_msg_reader_tv);
        // 删除提示
        deleteView = (TextView)findViewById(R.id.station_msg_delete_tv);
        recyclerView = (XHRefreshRecyclerView)findViewById(R.id.station_message_listview);
        allView.setOnClickListener(this);
        readView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        recyclerView.setOnItemClickListener(new StationMessageItemClickListener(this));
    }
    
    // 点击事件监听
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        // 全选
        case R.id.station_msg_all_tv:
            if (messages.size() > 0)
            {
                // 打勾多选框
                if (allSelected)
                {
                    // The label swap and the adapter call run together, so the text reflects the
                    // state the next tap will switch to.
                    allView.setText("全选/反选");
                    allSelected = false;
                    messageAdapter.selectAll();
                    messageAdapter.notifyDataSetChanged();
                }
                // 不打勾多选框
                else
                {
                    allView.setText("反选/全选");
                    allSelected = true;
                    messageAdapter.deselectAll();
                    messageAdapter.notifyDataSetChanged();
                }
            }
            else
            {
                ToastUtil.showToast(this, "暂无系统消息", Toast.LENGTH_SHORT);
            }
            break;
        // 标记已读
        case R.id.station_msg_reader_tv:
            if (messages.size() > 0)
            {
                if (AppContext.bannerList.size() > 0)
                {
                    StringBuilder builder = new StringBuilder();
                    // Builds one id per selected item with a trailing comma. For ids 3 and 7 this
                    // gives "3,7,".
                    for (int i = 0; i < AppContext.bannerList.size(); i++)
                    {
                        builder.append(AppContext.bannerList.get(i).getUrl()
                            + ",");
                        
                        markedMessages.add(AppContext.bannerList.get(i));
                    }
                    builder.substring(0, builder.lastIndexOf(","));
                    // Removes the trailing comma, turning "3,7," into "3,7". A single empty id
                    // gives "", which the next check stops from being sent.
                    builder.deleteCharAt(builder.length() - 1);
                    if (!"".equals(builder.toString()))
                    {
                        if (isNetworkConnected())
                        {
                            markAsRead(builder.toString());
                        }
                        else
                        {
                            ToastUtil.showToast(Station_Message_Act.this,
                                getResources().getString(R.string.network_error),
                                Toast.LENGTH_SHORT);
                        }
                    }
                }
                else
                {
                    ToastUtil.showToast(this, "请选择要标记的消息", Toast.LENGTH_SHORT);
                }
            }
            else
            {
                ToastUtil.showToast(this, "暂无系统消息", Toast.LENGTH_SHORT);
            }
            break;
        // 删除消息
        case R.id.station_msg_delete_tv:
            if (messages.size() > 0)
            {
                if (AppContext.bannerList.size() > 0)
                {
                    // Deleting goes through a confirmation dialog. MessageDeleteSelectionListener takes
                    // over from there.
                    new StationMsgDialog(this,
                        R.style.Dialog,
                        new MessageDeleteSelectionListener(this)).show();
                }
                else
                {
                    ToastUtil.showToast(this, "请选择要删除的条目", Toast.LENGTH_SHORT);
                }
            }
            else
            {
                ToastUtil.showToast(this, "暂时没有消息记录", Toast.LENGTH_SHORT);
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * 删除消息
     */
    protected void deleteMessages(String ids)
    {
        showLoading();
        HttpUtils requester = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        // The uid is read from AppContext at send time, not from the userId field cached in
        // onCreate.
        params.addBodyParameter("uid", AppContext.getString("uid"));
        params.addBodyParameter("ids", ids);
        params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
        // Overwrites requestHandle, so only this request stays cancellable from onDestroy.
        requestHandle = requester.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
            AppConfig.getInstance().deleteMessagesUrl,
            params,
            new DeleteMessagesCallback(this));
    }
    
    /**
     * 标记已读
     */
    private void markAsRead(String url)
    {
        showLoading();
        HttpUtils requester = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("uid", AppContext.getString("uid"));
        params.addBodyParameter("ids", url);
        params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
        requestHandle = requester.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
            AppConfig.getInstance().markReadUrl,
            params,
            new DeleteMessagesFinishCallback(this));
    }
    
    /**
     * 加载消息列表
     */
    private void loadMessages(final boolean initURL)
    {
        showLoading();
        HttpUtils requester = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        // Asks only for unread messages, 20 at a time from offset. The initURL flag is passed
        // unchanged to LoadMessagesCallback.
        params.addBodyParameter("uid", userId);
        params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
        params.addBodyParameter("page_size", "20");
        params.addBodyParameter("offset", String.valueOf(offset));
        params.addBodyParameter("read", "0");
        requestHandle = requester.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
            AppConfig.getInstance().messageListUrl,
            params,
            new LoadMessagesCallback(this, initURL));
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
     * 显示加载框
     */
    private void showLoading()
    {
        // Each load, mark or delete replaces the dialog reference. Cancelling runs
        // StationMessageCancelListener with this activity.
        loadingDialog = new LoadingDialog(this, R.style.Dialog, "正在加载中");
        loadingDialog.show();
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new StationMessageCancelListener(this));
    }
    
    /**
     * 取消加载框
     */
    final void dismissLoading()
    {
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
    
    /**
     * 重置刷新滑动
     */
    final void resetPaging()
    {
        // Resets the shared static mode and ends the list footer's load-more state.
        currentMode = MODE_REPLACE;
        recyclerView.finishLoadMore();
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
        setLeftClickListener(new StationMessageBackListener(this));
    }
    
    @Override
    protected void onDestroy()
    {
        // Only the request started last is passed to cancel(), because each request overwrites the
        // handle.
        if (requestHandle != null)
        {
            requestHandle.cancel();
        }
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // 返回时回传消息数
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            Intent intent = new Intent();
            // The count is sent as a string. For example, five loaded rows give "5" under
            // msgCount.
            intent.putExtra("msgCount", "" + messages.size());
            setResult(2, intent);
            finish();
        }
        // After finish the event still goes to super, so the result set here must already be in
        // place.
        return super.onKeyDown(keyCode, event);
    }
}
