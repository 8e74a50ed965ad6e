/*
 * Shows a paged list of books fetched by POST from the URL in the FLAG extra, ten rows per page.
 * onCreate reads the extras, sets up the toolbar and list, then loads the first page at offset 0
 * if the network is up. onLoadMore moves the offset on by ten and loads again, but only while the
 * static loading flag is idle; onLoadFinished sets it back. Each request goes to a
 * BoyListLoadHandler built with this activity, and onDestroy cancels the last request, resets the
 * flag and closes the dialog.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.BookListIconAdapter;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.ui.custom.XHRefreshRecyclerView;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;

public class Boy_List_Act extends MainBaseActivity implements
        AdapterView.OnItemClickListener, XHRefreshRecyclerView.OnLoadMoreListener {
    /**
     * Values of the static loading flag: idle lets onLoadMore start a request, list means a
     * load-more request is under way.
     */
    public static final int PAGE_TYPE_IDLE = 0;
    public static final int PAGE_TYPE_LIST = 1;
    HttpHandler<String> request;
    XHRefreshRecyclerView recyclerView;
    BookListIconAdapter adapter;
    /**
     * Row offset sent with each request; starts at 0 and moves in steps of ten, matching the
     * page_size of 10 in loadData.
     */
    int offset = 0;
    /**
     * onItemClick indexes this list by the clicked position, so it must hold the rows in display
     * order.
     */
    ArrayList<BookMeta> items = new ArrayList<BookMeta>();
    String flag;
    private String title;
    private String type;
    LoadingDialog progressDialog;
    /**
     * Static, so every instance of this activity shares it. onLoadMore starts a load only while it
     * is PAGE_TYPE_IDLE, and onLoadFinished sets it back to idle.
     */
    public static int loading = PAGE_TYPE_IDLE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boy_list_layout);
        // getExtras() is used without a check, so the activity must be started with extras; FLAG
        // is the URL loadData posts to and isType is sent as the type parameter.
        flag = getIntent().getExtras().getString("FLAG");
        title = getIntent().getExtras().getString("TITLE");
        type = getIntent().getExtras().getString("isType");
        initToolbar();
        initView();
        if (isNetworkConnected()) {
            loadData(flag);
        } else {
            ToastUtil.showRes(this, R.string.network_error, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        recyclerView = (XHRefreshRecyclerView) findViewById(R.id.boy_refresh_listview);
        recyclerView.setOnItemClickListener(this);
        // Registers this activity as the OnLoadMoreListener, so reaching the end of the list calls
        // onLoadMore.
        recyclerView.setInterface(this);
    }


    private void initToolbar() {
        initViews();
        setTitleText(title);
        setTopRightVisible(true);
        setRightTitleVisible(true);
        setLeftClickListener(new BoyListBackClickListener(this));}


    @Override
    public void onLoadMore() {
        if (loading == PAGE_TYPE_IDLE) {
            loading = PAGE_TYPE_LIST;
            // The offset is raised before the request so loadData asks for the next page, e.g. 0
            // becomes 10 for the second page.
            offset = offset + 10;
            if (isNetworkConnected()) {
                loadData(flag);
            } else {
                // When offline, the offset is rolled back and the flag released, so the next
                // attempt asks for the same page instead of skipping one.
                offset = offset - 10;
                onLoadFinished();
                ToastUtil.showRes(this, R.string.network_error, 0);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int dx) { }


    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        Intent intent = new Intent();
        intent.setClass(Boy_List_Act.this, Novel_Detail_Act.class);
        intent.putExtra("bid", items.get(position).getAuthor());
        intent.putExtra("cate_id", items.get(position).getPublisher());
        startActivity(intent);
        overridePendingTransition(R.anim.tran_next_in,
                R.anim.tran_next_out);
    }

    /**
     * Every call opens a new cancelable loading dialog. The request is stored so that onDestroy
     * can call cancel() on it.
     */
    public void loadData(String url) {
        progressDialog = new LoadingDialog(this,
                R.style.Dialog, "正在加载中");
        progressDialog.show();
        progressDialog.setCancelable(true);
        progressDialog
                .setOnCancelListener(new BoyListCancelListener(this));
        // The returned handler replaces request, so onDestroy cancels only the most recent
        // request.
        HttpUtils httpRequester = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", type);
        params.addBodyParameter("offset", String.valueOf(offset));
        params.addBodyParameter("page_size", "10");
        request = httpRequester.send(
                com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, url,
                params, new BoyListLoadHandler(this));
    }

    final void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * This must run after every load, or later onLoadMore calls are ignored.
     */
    final void onLoadFinished() {
        loading = PAGE_TYPE_IDLE;
        // Tells the list view that the load-more step has ended.
        recyclerView.finishLoadMore();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
        // The flag is static, so it is reset here or a cancelled load could leave the next
        // instance stuck at PAGE_TYPE_LIST.
        loading = PAGE_TYPE_IDLE;
        dismissDialog();
    }


}
