/*
 * List screen for the users that an account follows. onCreate binds the swipe-refresh layout and
 * recycler view, reads the stored uid and, when online, calls loadAttentionList(true), which shows
 * a cancelable loading dialog and POSTs uid, app uid, offset and a page size of 30 to the
 * attention URL with UserAttentionFollowCallback. Refresh, load-more, item-click, back and
 * dialog-cancel listeners are separate classes handed this activity; they reach it through the
 * package-visible fields and the final methods loadAttentionList, dismissLoadingDialog and
 * resetRefresh. loadState is static, so every instance shares it, and it is reset to refresh mode
 * in resetRefresh and onDestroy.
 */
package com.normenix.reader.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.AttentionAdapter;
import com.normenix.reader.ui.bean.ChapterContent;
import com.normenix.reader.ui.custom.XHRefreshRecyclerView;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;

/**
 * 关注用户列表
 */
public class User_Attention_Act extends MainBaseActivity {
    XHRefreshRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    com.lidroid.xutils.http.HttpHandler<String> attentionRequest;
    private String uid;
    /**
     * Sent as the offset parameter; it starts at 0 and this class never changes it, so other code
     * must advance it for later pages.
     */
    int offset = 0;

    // 列表加载模式
    public static final int PAGE_MODE_REFRESH = 0;
    /**
     * Value of loadState while a load-more page is pending; PAGE_MODE_REFRESH means the list is
     * being reloaded.
     */
    public static final int PAGE_MODE_MORE = 1;
    // 当前列表的状态（加载还是刷新）
    public static int loadState = PAGE_MODE_REFRESH;

    ArrayList<ChapterContent> attentionList = new ArrayList<>();
    AttentionAdapter adapter;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_attention_layout);
        initToolbar();
        initRefreshList();

        // Read before loadAttentionList runs, since the request body includes it.
        uid = AppContext.getString("uid");
        if (isNetworkConnected()) {
            //加载用户关注的列表
            loadAttentionList(true);
        } else {
            // When offline nothing is requested, and the list stays empty until a later refresh.
            ToastUtil.showToast(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
        }

        recyclerView.setOnItemClickListener(new UserAttentionItemClickListener(this));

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

    private void initRefreshList() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.user_attention_swiperefreshlayout);
        recyclerView = (XHRefreshRecyclerView) findViewById(R.id.user_attention_refresh_listview);

        //设置刷新时动画的颜色，可以设置4个
        refreshLayout.setColorScheme(R.color.button_color, R.color.button_color, R.color.button_color, R.color.button_color);
        refreshLayout.setOnRefreshListener(new UserAttentionRefreshListener(this));
        //上拉加载
        recyclerView.setInterface(new UserAttentionLoadMoreListener(this));
    }

    //------------------------------- 加载用户关注的列表 --------------------------------
    final void loadAttentionList(boolean open) {
        //显示加载框
        showLoadingDialog();
        HttpUtils httpRequester = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        // 用户Uid
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
        params.addBodyParameter("offset", String.valueOf(offset));
        // Page size is fixed at 30 here rather than held in a field.
        params.addBodyParameter("page_size", "30");
        // The handle is kept so onDestroy can call cancel() on it. open is passed unchanged to the
        // callback.
        attentionRequest = httpRequester.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().attentionUrl, params, new UserAttentionFollowCallback(this, open));
    }

    //加载框
    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this, R.style.Dialog, "正在加载中");
        loadingDialog.show();
        loadingDialog.setCancelable(true);
        // Cancelable, so back closes the dialog and the cancel listener gets the chance to react.
        loadingDialog.setOnCancelListener(new UserAttentionCancelListener(this));
    }

    /**
     * 关闭LoadingDialog显示
     */
    final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    //结束刷新
    final void resetRefresh() {
        loadState = PAGE_MODE_REFRESH;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
        }
        // This runs even when refreshLayout is null, so recyclerView must already be bound by
        // initRefreshList.
        recyclerView.finishLoadMore();
    }


    /**
     * 初始化Toolbar控件
     */
    private void initToolbar() {
        initViews();
        setTitleText("关注用户");
        setTopRightVisible(true);
        setTopRightVisible(true);
        setRightTitleVisible(true);
        setLeftClickListener(new UserAttentionBackClickListener(this));
    }

    //================================= Activity销毁释放资源 ======================
    @Override
    protected void onDestroy() {
        if (attentionRequest != null) {
            attentionRequest.cancel();
        }
        // Because loadState is static, resetting it here keeps a later instance from starting in
        // load-more mode.
        loadState = PAGE_MODE_REFRESH;
        super.onDestroy();
    }
}
