/*
 * Shows the rich-fans list: a refreshable recycler view filled by a POST that carries an offset
 * and a page size, with a cancellable loading dialog shown while the request runs. Loading more,
 * the reply, item clicks, dialog cancel and back each go to a separate listener class that
 * receives this activity. The pending request is kept so onDestroy can cancel it, and the static
 * page counter is reset there too.
 */
package com.normenix.reader.ui;

import android.os.Bundle;

import com.lidroid.xutils.HttpUtils;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.LocalTyrantsAdapter;
import com.normenix.reader.ui.bean.LocalTyrant;
import com.normenix.reader.ui.custom.XHRefreshRecyclerView;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;

/**
 * 土豪粉丝榜列表
 */
public class Local_ListTyrants_Act extends MainBaseActivity {

    public static final int MODE_LOAD_MORE = 1;
    public static final int MODE_REFRESH = 0;
    /**
     * Static, so it is shared by every instance and outlives the activity; onDestroy and
     * resetAndRefresh set it back to 0.
     */
    public static int currentPage = 0;
    XHRefreshRecyclerView listView;
    LocalTyrantsAdapter adapter;
    ArrayList<LocalTyrant> tyrantList = new ArrayList<>();

    int offset = 0;
    int pageSize = 30;

    LoadingDialog loadingDialog;

    String uid;
    com.lidroid.xutils.http.HttpHandler<String> request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localtyrants_layout);
        initTitleBar();
        // Must run before bindItemClickListener, which attaches the click listener to listView.
        initRefreshList();
        uid = AppContext.getString("uid");
        // With no network only a toast appears and no request is made, so the list stays empty.
        if (isNetworkConnected()) {
            loadTyrants();
        } else {
            ToastUtil.show(this , R.string.network_error , 0);
        }
        bindItemClickListener();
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
    private void bindItemClickListener() {
        listView.setOnItemClickListener(new LocalTyrantsItemClickListener(this));
    }

    // 获取个人土豪信息
    final void loadTyrants() {
        // Each call makes a new dialog and stores it in the field; dismissLoading closes whichever
        // one is current.
        loadingDialog = new LoadingDialog(this, R.style.Dialog, "正在加载中");
        loadingDialog.show();
        loadingDialog.setCancelable(true);

        loadingDialog.setOnCancelListener(new LocalTyrantsCancelListener(this));

        HttpUtils httpRequester = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();

        // 加载列表
        params.addBodyParameter("offset", String.valueOf(offset));
        // Offset starts at 0 and page size is 30, so the first request asks for entries 0 to 29.
        params.addBodyParameter("page_size", String.valueOf(pageSize));

        // The handler is stored in request so onDestroy can cancel a reply still in flight.
        request = httpRequester.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().apiUrl, params, new LocalTyrantsCallback(this));

    }

    private void initRefreshList() {
        listView = (XHRefreshRecyclerView) findViewById(R.id.more_refresh_listview);
        listView.setInterface(new LocalTyrantsLoadMoreListener(this));
    }

    final void resetAndRefresh() {
        currentPage = 0;
        listView.finishLoadMore();
    }

    private void initTitleBar() {
        initViews();
        setTitleText("土豪粉丝榜");
        setTopRightVisible(true);
        setRightTitleVisible(true);

        setLeftClickListener(new LocalTyrantsBackListener(this));

    }


    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field makes any later call do nothing until a new dialog is shown.
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        if (request != null) {
            request.cancel();
        }
        currentPage = 0;
        super.onDestroy();
    }

}
