/*
 * Shows the book search results page: it reads the keyword and search type from the launching
 * intent, fills the search box and posts a paged search request to the configured search URL. The
 * response, pull-to-refresh, load-more, item clicks, dialog cancel and the search-type popup are
 * each handled by a separate listener object that receives this activity. Those listeners call
 * back into the package-level methods such as loadData, finishRefresh and dismissLoading. The last
 * request handle is kept so onDestroy can cancel it. The static currentMode is shared with those
 * helpers and is reset to MODE_REPLACE whenever a refresh or load ends.
 */
package com.normenix.reader.ui;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.normenix.reader.AppConfig;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.BookListIconAdapter;
import com.normenix.reader.ui.adapter.PopupMenuAdapter;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.ui.custom.XHRefreshRecyclerView;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.DensityUtil;
import com.normenix.reader.util.NetworkHelper;
import com.normenix.reader.util.StatusBarHelper;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;

/**
 * 搜索结果页面
 */
public class Search_Result_Act extends Activity implements View.OnClickListener
{
    /**
     * Type code posted as search_type. onCreate replaces it with the intent extra, and falls back
     * to "1" when no type name is given.
     */
    String searchType = "1";
    
    /**
     * Label shown in searchTypeView. It is paired with searchType, so the fallback "书名" goes with
     * type "1".
     */
    String typeName = "书名";
    
    private View popupView;
    
    PopupWindow popupWindow;
    
    private ListView popupListView;
    
    private PopupMenuAdapter popupAdapter;
    
    /**
     * Paging window sent with every request. With offset 0 and pageSize 10, the server is asked
     * for the first ten results.
     */
    int offset = 0;
    
    int pageSize = 10;
    
    /**
     * Adapter for the result rows. It is not created in this class, so the listener classes must
     * set it before use.
     */
    BookListIconAdapter resultAdapter;
    
    private String keyword;
    
    /**
     * Holds only the most recent request, because each loadData call overwrites it. onDestroy
     * calls cancel() on this one handle.
     */
    com.lidroid.xutils.http.HttpHandler<String> requestHandle;
    
    LoadingDialog loadingDialog;
    
    public static final int MODE_APPEND = 1;
    
    public static final int MODE_REPLACE = 0;
    
    /**
     * 当前数据加载模式
     */
    public static int currentMode = MODE_REPLACE;
    
    /**
     * Rows of the current search. A new search from the search icon clears it before the request
     * is sent.
     */
    ArrayList<BookMeta> results = new ArrayList<BookMeta>();
    
    private ImageView backImage;
    
    private ImageView searchImage;
    
    // 关键字
    private EditText keywordEdit;
    
    // 按XX搜索
    TextView searchTypeView;
    
    private RelativeLayout popupLayout;
    
    // 标记页面刷新组件
    private SwipeRefreshLayout refreshLayout;
    
    // 列表组件
    XHRefreshRecyclerView recyclerView;
    
    // 重写回退键监听事件Method
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first back event is handled. Key-repeat events fall through to super. Returning
        // true keeps super from handling the same press again after the custom exit animation is
        // set.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            finish();
            overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_layout);
        StatusBarHelper.applyStatusBarTint(this, R.color.app_main_color);
        initViews();
        // The launching intent must carry extras, because keyword, search_type and type_name are
        // all read from them without a null check.
        keyword = getIntent().getExtras().getString("keyword");
        searchType = getIntent().getExtras().getString("search_type");
        typeName = getIntent().getExtras().getString("type_name");
        keywordEdit.setText(keyword);
        // A null or empty type name resets both the label and the posted type to the title search.
        // A non-empty name keeps whatever search_type the caller passed.
        if (!"".equals(typeName) && typeName != null)
        {
            searchTypeView.setText(typeName);
        }
        else
        {
            searchTypeView.setText("书名");
            searchType = "1";
        }
        int networkType = NetworkHelper.getNetworkType(Search_Result_Act.this);
        // A network type of 0 is treated as no connection, so no request is made and only a toast
        // is shown.
        if (networkType != 0)
        {
            loadData();
        }
        else
        {
            ToastUtil.showToast(Search_Result_Act.this,
                getResources().getString(R.string.network_error),
                Toast.LENGTH_SHORT);
        }
        // The item click listener is attached after the first request has been sent, not before
        // it.
        bindListeners();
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
    private void initViews()
    {
        backImage = (ImageView)findViewById(R.id.goback_img);
        searchImage = (ImageView)findViewById(R.id.search_imageview);
        searchTypeView = (TextView)findViewById(R.id.serch_tv);
        keywordEdit = (EditText)findViewById(R.id.serach_et);
        popupLayout = (RelativeLayout)findViewById(R.id.pop_rl);
        popupLayout.setOnClickListener(this);
        backImage.setOnClickListener(this);
        searchImage.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.listmode_more_swiperefreshlayout);
        recyclerView = (XHRefreshRecyclerView)findViewById(R.id.more_refresh_listview);
        // The same color is passed four times, so the refresh spinner shows a single color.
        refreshLayout.setColorScheme(R.color.button_color,
            R.color.button_color,
            R.color.button_color,
            R.color.button_color);
        refreshLayout.setOnRefreshListener(new SearchResultRefreshListener(this));
        recyclerView.setInterface(new SearchResultLoadMoreListener(this));
    }
    
    /**
    * 加载列表
    */
    final void loadData()
    {
        // Each call creates a new dialog and overwrites the previous reference. dismissLoading
        // therefore only reaches the newest one.
        loadingDialog = new LoadingDialog(this, R.style.Dialog, "正在加载中");
        loadingDialog.show();
        loadingDialog.setCancelable(true);
        // Cancelling the dialog hands control to SearchResultCancelListener. Setting the listener right
        // after show covers every cancel the user can make.
        loadingDialog.setOnCancelListener(new SearchResultCancelListener(this));
        HttpUtils requester = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("search_type", searchType);
        // The keyword comes from the edit box at send time, trimmed, not from the keyword field.
        // An edit made since the last search is used.
        params.addBodyParameter("keyword", keywordEdit.getText().toString().trim());
        params.addBodyParameter("offset", String.valueOf(offset));
        params.addBodyParameter("page_size", String.valueOf(pageSize));
        // The reply goes to SearchResultCallback. The returned handle replaces the earlier one, so
        // an earlier request can no longer be cancelled from here.
        requestHandle = requester.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
            AppConfig.getInstance().searchUrl,
            params,
            new SearchResultCallback(this));
    }
    
    /**
     * 结束刷新或加载
     */
    final void finishRefresh()
    {
        // Resets the shared mode, so the next load replaces the list unless a listener sets
        // MODE_APPEND first.
        currentMode = MODE_REPLACE;
        // 结束刷新
        if (refreshLayout != null)
        {
            // Stops the pull-to-refresh spinner and re-enables the swipe gesture, which a refresh
            // may have disabled while it was loading.
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
        }
        // Ends the load-more state of the list footer whether or not a load-more was running.
        recyclerView.finishLoadMore();
    }
    
    private void bindListeners()
    {
        recyclerView.setOnItemClickListener(new SearchResultItemClickListener(this));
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
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.goback_img:
            finish();
            overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            break;
        case R.id.pop_rl:
            showSortPopup(v);
            break;
        case R.id.search_imageview:
            // Copies the trimmed box text into keyword before the network and empty checks, so the
            // field changes even when no request follows.
            keyword = keywordEdit.getText().toString().trim();
            int networkConnected = NetworkHelper.getNetworkType(this);
            if (networkConnected != 0)
            {
                if (results != null)
                {
                    // The list is emptied before the empty-keyword check. An empty keyword
                    // therefore still clears the stored rows, and only shows a prompt instead of
                    // searching.
                    results.clear();
                }
                if (!"".equals(keywordEdit.getText().toString().trim()))
                {
                    networkConnected = NetworkHelper.getNetworkType(this);
                    if (networkConnected != 0)
                    {
                        loadData();
                    }
                    else
                    {
                        ToastUtil.showToast(Search_Result_Act.this,
                            getResources().getString(R.string.network_error),
                            Toast.LENGTH_SHORT);
                    }
                }
                else
                {
                    ToastUtil.showToast(Search_Result_Act.this,
                        "请输入要搜索的关键词",
                        Toast.LENGTH_SHORT);
                }
            }
            else
            {
                ToastUtil.showToast(Search_Result_Act.this,
                    R.string.network_error, Toast.LENGTH_SHORT);
            }
            break;
        default:
            break;
        }
    }
    
    protected void showSortPopup(View touchView)
    {
        // The popup and its three-option list are built once on first use and reused. The width is
        // one third of the display width, for example 360 px on a 1080 px wide display.
        if (popupWindow == null)
        {
            popupView = LayoutInflater.from(this).inflate(R.layout.popup_alert_unlogin,
                null);
            popupListView = (ListView)popupView.findViewById(R.id.lv_group);
            ArrayList<String> sortList = new ArrayList<String>();
            sortList.add("按书名");
            sortList.add("按作者");
            sortList.add("按其他");
            popupAdapter = new PopupMenuAdapter(Search_Result_Act.this,
                sortList,
                0);
            popupListView.setAdapter(popupAdapter);
            popupWindow = new PopupWindow(popupView,
                getWindowManager().getDefaultDisplay().getWidth() / 3,
                LayoutParams.WRAP_CONTENT);
        }
        // 设置好参数之后再show
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // 偏移
        popupWindow.showAsDropDown(touchView,
            0,
            DensityUtil.dipToPx(this, 8.0F));
        // Dismiss and item-click listeners are created again on every show, each holding this
        // activity.
        popupWindow.setOnDismissListener(new SearchResultPopupDismissListener(this));
        popupListView.setOnItemClickListener(new SearchResultTypeItemClickListener(this));
    }
    
    @Override
    protected void onDestroy()
    {
        // The pending request is handed to cancel() before the activity is torn down.
        if (requestHandle != null)
        {
            requestHandle.cancel();
        }
        // currentMode is static, so it is reset here to keep a later instance from starting in
        // append mode.
        currentMode = MODE_REPLACE;
        // Dismisses any loading dialog so no window stays attached to the finished activity.
        dismissLoading();
        super.onDestroy();
    }
}
