/*
 * Shows the signed-in user's subscription records in a list that supports pull-to-refresh and
 * load-more. onCreate builds the title bar and list views, reads the saved uid, and, when online,
 * posts one request for the first page. The refresh, load-more, cancel and response handlers are
 * separate classes that receive this activity. They can reach its package-visible members, such as
 * records, adapter, offset, finishRefresh and dismissLoadingDialog. request holds the latest call
 * so that onDestroy can cancel it before closing the loading dialog.
 */
package com.normenix.reader.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.umeng.analytics.MobclickAgent;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.OrderRecordAdapter;
import com.normenix.reader.ui.bean.OrderRecord;
import com.normenix.reader.ui.custom.XHRefreshRecyclerView;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;

public class Order_Record_Act extends MainBaseActivity {
    LoadingDialog loadingDialog;
    XHRefreshRecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    TextView inforText;
    LinearLayout recordLayout;
    LinearLayout emptyLayout;
    OrderRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_record_layout);
        initTitleBar();
        initRecordViews();
        // userId must be set before loadRecords runs because it is sent as the uid body parameter.
        // It is assigned only here, so a uid saved later is not picked up while this activity
        // lives.
        userId = AppContext.getString("uid");
        // With no connection, no request is sent and no loading dialog appears; the views stay as
        // the layout defines them.
        if (isNetworkConnected()) {
            loadRecords(true);
        } else {
            ToastUtil.show(Order_Record_Act.this, R.string.network_error, Toast.LENGTH_SHORT);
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

    com.lidroid.xutils.http.HttpHandler<String> request;

    private void initRecordViews() {
        inforText = (TextView) findViewById(R.id.order_infor_tv);
        recordLayout = (LinearLayout) findViewById(R.id.order_record_ll);
        emptyLayout = (LinearLayout) findViewById(R.id.no_rocord_ll);
        // The record layout is shown from the start; emptyLayout and inforText are looked up here
        // but their state is left to the layout.
        recordLayout.setVisibility(View.VISIBLE);
        recyclerView = (XHRefreshRecyclerView) findViewById(R.id.order_refresh_listview);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.order_swiperefreshlayout);
        // setColorScheme takes four colours, and passing the same one four times gives a
        // single-colour spinner.
        swipeRefreshLayout.setColorScheme(R.color.button_color, R.color.button_color, R.color.button_color, R.color.button_color);
        swipeRefreshLayout.setOnRefreshListener(new OrderRecordRefreshListener(this));
        recyclerView.setInterface(new OrderRecordLoadMoreListener(this));
    }

    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    /**
     * Because the field is static, every instance of this activity shares it. STATE_ACTIVE marks a
     * page load in progress, and finishRefresh puts it back to STATE_IDLE.
     */
    public static int loadingState = STATE_IDLE;
    private String userId;
    /**
     * The offset is sent as is, alongside a fixed page_size of 10, so with offset 0 the first
     * request asks for records 0 to 9.
     */
    int offset = 0;

    /**
     * Returns both widgets to idle: it clears the shared load flag, stops the swipe spinner,
     * re-enables pull-to-refresh and ends the load-more footer.
     */
    final void finishRefresh() {
        loadingState = STATE_IDLE;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(true);
        }
        recyclerView.finishLoadMore();
    }

    /**
     * Holds the loaded records. Like adapter and offset, it is package-visible so other classes in
     * this package can reach it.
     */
    ArrayList<OrderRecord> records = new ArrayList<>();

    /**
     * Every call opens a new loading dialog. The refresh flag goes to the callback, and the
     * request handle is kept so onDestroy can pass it to cancel().
     */
    protected void loadRecords(boolean refresh) {
        showLoadingDialog();
        HttpUtils httpRequester = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("uid", userId);
        params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
        params.addBodyParameter("offset", String.valueOf(offset));
        params.addBodyParameter("page_size", "10");
        // The returned handle overwrites any earlier one, so onDestroy can cancel only the most
        // recent request.
        request = httpRequester.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().orderRecordUrl, params, new OrderRecordCallback(this,refresh));
    }

    /**
     * Each call creates a new dialog and replaces the field. A user cancel goes to
     * OrderRecordCancelListener.
     */
    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this, R.style.Dialog, "正在加载中");
        loadingDialog.show();
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new OrderRecordCancelListener(this));
    }

    /**
     * The field is set to null after dismiss, so a repeated call, such as the one in onDestroy,
     * does nothing.
     */
    final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The pending request is cancelled before the dialog is closed and the activity is torn
        // down.
        if (request != null) {
            request.cancel();
        }
        dismissLoadingDialog();
        super.onDestroy();
    }

    private void initTitleBar() {
        initViews();
        setTitleText("订阅记录");
        setTopRightVisible(true);
        setTopRightVisible(true);
        setRightTitleVisible(true);
        setLeftClickListener(new OrderRecordBackListener(this));
    }
}
