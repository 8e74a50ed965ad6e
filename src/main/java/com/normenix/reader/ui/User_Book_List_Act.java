/*
 * Shows the book lists of the user whose uid the starting Intent carries. onCreate binds the
 * swipe-refresh layout and list view, reads uid from the extras and, when online, calls loadBooks,
 * which shows a cancelable loading dialog and POSTs uid, app uid, offset, pageSize and type 1 to
 * the book-list URL with UserBookListLoadCallback. Refresh, item-click and back listeners are
 * separate classes handed this activity; they use the package-visible fields and the final methods
 * loadBooks, dismissLoadingDialog and resetRefresh. loadState is static and shared by every
 * instance.
 */
package com.normenix.reader.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.normenix.reader.AppConfig;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.BookListIconAdapter;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;

/**
 * 用户书单列表
 */
public class User_Book_List_Act extends MainBaseActivity{

    //用户ID
    private String uid;
    //刷新
    private SwipeRefreshLayout refreshLayout;
    ListView listView;
    BookListIconAdapter bookListAdapter;
    LoadingDialog loadingDialog;

    // 列表加载模式
    public static final int PAGE_MODE_REFRESH = 0;
    /**
     * Value of loadState during a load-more; resetRefresh puts it back to PAGE_MODE_REFRESH.
     */
    public static final int PAGE_MODE_MORE = 1;
    // 当前列表的状态
    public static int loadState = PAGE_MODE_REFRESH;
    //分页偏移量
    int offset = 0;
    //每页加载数量
    int pageSize = 30;

    //书单列表
    ArrayList<BookMeta> books = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_book_list_layout);

        initToolbar();
        initListView();

        // Callers must start this activity with a uid extra; getExtras() returns null when the
        // Intent carries no extras.
        uid = this.getIntent().getExtras().getString("uid");
        if (isNetworkConnected()) {
            loadBooks();
        } else {
            ToastUtil.showToast(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
        }

        // Bound after the request is sent; clicks only matter once the list has items.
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
        //书单的点击事件
        listView.setOnItemClickListener(new UserBookListItemClickListener(this));
    }

    private void initListView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.user_book_list_swiperefreshlayout);
        listView = (ListView) findViewById(R.id.user_book_list_refresh_listview);
        //设置刷新时动画的颜色，可以设置4个
        refreshLayout.setColorScheme(R.color.button_color, R.color.button_color, R.color.button_color, R.color.button_color);
        refreshLayout.setOnRefreshListener(new UserBookListRefreshListener(this));
    }

    //-------------------------- 加载用户书单列表 ------------------------
    final void loadBooks() {
        //显示加载框
        showLoadingDialog();
        HttpUtils httpRequester = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        // 用户Uid
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
        params.addBodyParameter("offset", String.valueOf(offset));
        params.addBodyParameter("page_size", String.valueOf(pageSize));
        // Type is fixed at "1" for this screen.
        params.addBodyParameter("type", "1");
        httpRequester.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().bookListUrl, params, new UserBookListLoadCallback(this));
    }

    //加载框
    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this, R.style.Dialog, "正在加载中");
        loadingDialog.show();
        // Cancelable with no cancel listener, so back only closes the dialog and the request
        // carries on.
        loadingDialog.setCancelable(true);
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
        // Does not close the dialog; callers that need both call dismissLoadingDialog as well.
        loadState = PAGE_MODE_REFRESH;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
        }
    }


    /**
     * 初始化Toolbar控件
     */
    private void initToolbar() {
        initViews();
        setTitleText("用户书单");
        setTopRightVisible(true);
        setRightTitleVisible(true);
        setLeftClickListener(new UserBookListBackClickListener(this));
    }
}
