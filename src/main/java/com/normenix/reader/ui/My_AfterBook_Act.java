/*
 * A screen listing the books the user follows in a recycler view, fetched in pages from
 * afterBookUrl using an offset and a page size. A pull-to-refresh listener, a load-more listener
 * and AfterBookListCallback all receive this activity and call back into loadBooks, dismissLoading
 * and finishRefresh. The static loadingState is reset to 0 by both finishRefresh and onDestroy,
 * and requestHandle keeps the latest request so that onDestroy can cancel it.
 */
package com.normenix.reader.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.umeng.analytics.MobclickAgent;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.BookListIconAdapter;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.ui.custom.XHRefreshRecyclerView;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;

/**
 * 我追的书
 */
public class My_AfterBook_Act extends MainBaseActivity {
    LoadingDialog loadingDialog;
    BookListIconAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    XHRefreshRecyclerView refreshRecyclerView;
    /**
     * Public constants naming a replacing and an appending way of filling bookList; this class
     * itself does not read them.
     */
    public static final int MODE_REPLACE = 0;
    public static final int MODE_APPEND = 1;
    /**
     * loadingState is static, so it is shared by every instance and outlives this activity.
     * finishRefresh resets it to 0.
     */
    public static int loadingState = 0;
    /**
     * Sent as strings with every request; the first request sends offset=0 and page_size=30.
     */
    int offset = 0;
    int pageSize = 30;
    com.lidroid.xutils.http.HttpHandler<String> requestHandle;
    ArrayList<BookMeta> bookList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_afterbook_layout);
        setupToolbar();
        bindViews();
        // Without a connection only a toast is shown. Listeners are still bound below, so a later
        // pull can try again.
        if (isNetworkConnected()) {
            loadBooks(true);
        } else {
            ToastUtil.showToast(My_AfterBook_Act.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
        }
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(My_AfterBook_Act.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(My_AfterBook_Act.this);
    }

    private void bindListeners(){
        refreshRecyclerView.setOnItemClickListener(new AfterBookItemClickListener(this));
    }

    /**
     * 加载控件
     */
    private void bindViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.my_afterbook_swiperefreshlayout);
        refreshRecyclerView = (XHRefreshRecyclerView) findViewById(R.id.my_afterbook_listview);
        swipeRefreshLayout.setColorScheme(R.color.button_color, R.color.button_color, R.color.button_color, R.color.button_color);
        swipeRefreshLayout.setOnRefreshListener(new AfterBookRefreshListener(My_AfterBook_Act.this));
        refreshRecyclerView.setInterface(new AfterBookLoadMoreListener(My_AfterBook_Act.this));
    }

    final void loadBooks(boolean doAlert) {
        // Every call opens a fresh dialog, and doAlert is passed to the callback unchanged.
        showLoading();
        HttpUtils client = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("uid", AppContext.getString("uid"));
        params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
        params.addBodyParameter("offset", String.valueOf(offset));
        params.addBodyParameter("page_size", String.valueOf(pageSize));
        // Each call overwrites the handle, so only the latest request can be cancelled in
        // onDestroy.
        requestHandle = client.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
                AppConfig.getInstance().afterBookUrl, params, new AfterBookListCallback(My_AfterBook_Act.this, doAlert));
    }

    /**
     * Resets loadingState, stops the swipe spinner, re-enables swipe and tells the list its load-more
     * has finished.
     */
    final void finishRefresh() {
        loadingState = 0;
        // The swipe layout is checked for null, but refreshRecyclerView is not, so this must run
        // after bindViews.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(true);
        }
        refreshRecyclerView.finishLoadMore();
    }

    private void showLoading() {
        loadingDialog = new LoadingDialog(My_AfterBook_Act.this, R.style.Dialog, "正在加载中");
        loadingDialog.show();
        loadingDialog.setCancelable(true);
        // Because the dialog can be cancelled, the user can close it with back;
        // AfterBookCancelListener then gets this activity.
        loadingDialog.setOnCancelListener(new AfterBookCancelListener(this));
    }

    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 设置标题栏
     */
    private void setupToolbar() {
        initViews();
        setTitleText("我追的书");
        setTopRightVisible(true);
        setTopRightVisible(true);
        setRightTitleVisible(true);
        setLeftClickListener(new AfterBookBackListener(My_AfterBook_Act.this));
    }

    @Override
    protected void onDestroy() {
        // The pending request is cancelled first so its callback does not reach a destroyed
        // screen. loadingState is cleared because it is static and would otherwise carry over to
        // the next launch.
        if (requestHandle != null) {
            requestHandle.cancel();
        }
        loadingState = 0;
        super.onDestroy();
    }
}
