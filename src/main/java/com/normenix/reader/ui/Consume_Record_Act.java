/*
 * Shows the logged-in user's consumption records in pages of ten. onCreate reads the uid and loads
 * the first page. Pull-to-refresh resets offset to 0 and loads again with isRefresh true, while
 * the list's load-more goes through a separate listener object that receives this activity. Every
 * load opens a cancelable dialog; cancelling it stops the saved request, steps the offset back one
 * page and ends the load through onLoadFinished. The reply callback also receives this activity.
 */
package com.normenix.reader.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.widget.LinearLayout;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.ConsumeRecordAdapter;
import com.normenix.reader.ui.bean.OrderRecord;
import com.normenix.reader.ui.custom.XHRefreshRecyclerView;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;

public class Consume_Record_Act extends MainBaseActivity {

	private String uid;
	int offset = 0;
	ArrayList<OrderRecord> records = new ArrayList<OrderRecord>();
	XHRefreshRecyclerView recordListView;
	SwipeRefreshLayout swipeRefresh;
	ConsumeRecordAdapter adapter;
	LoadingDialog loadingDialog;
	LinearLayout emptyContainer;
	/**
	 * The latest request, kept so that cancelling the dialog can stop it.
	 */
	HttpHandler<String> request;

	public static final int STATE_IDLE = 0;
	public static final int STATE_LOADING = 1;
	/**
	 * Static, so all instances of this screen share it; onLoadFinished sets it back to idle.
	 */
	public static int loadingFlag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consume_record_layout);
		initToolbar();

		// 初始化控件
		initRefreshList();
		// uid is read once here, so every request sends the value stored when the screen opened.
		uid = AppContext.getString("uid");

		if (isNetworkConnected()) {
			loadRecords(true);
		} else {
			ToastUtil.show(Consume_Record_Act.this,
					getResources().getString(R.string.network_error), 0);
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

	/**
	 * 初始化控件及刷新监听
	 */
	private void initRefreshList() {

		emptyContainer = (LinearLayout) findViewById(R.id.consume_record_ll);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.consume_swiperefreshlayout);
		recordListView = (XHRefreshRecyclerView) findViewById(R.id.consume_refresh_listview);

		swipeRefresh.setColorScheme(R.color.button_color,
				R.color.button_color, R.color.button_color,
				R.color.button_color);
		swipeRefresh.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A refresh always starts again at the first page.
				offset = 0;
				loadRecords(true);
			}
		});

		recordListView.setInterface(new ConsumeRecordLoadMoreListener(this));

	}

	final void loadRecords(boolean isRefresh) {
		showLoadingDialog();
		HttpUtils httpRequester = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
		params.addBodyParameter("offset", String.valueOf(offset));
		// The page size is fixed at 10 here, and the cancel step below subtracts the same 10, so
		// the two must change together; from offset 20 a cancel returns to 10.
		params.addBodyParameter("page_size", "10");
		// isRefresh goes only to the callback; the request itself is the same for a refresh and a
		// load-more.
		request = httpRequester.send(HttpMethod.POST, AppConfig.getInstance().consumeRecordUrl, params,
				new ConsumeRecordCallback(this, isRefresh));

	}

	final void onLoadFinished() {
		loadingFlag = STATE_IDLE;
		if (swipeRefresh != null) {
			swipeRefresh.setRefreshing(false);
			swipeRefresh.setEnabled(true);
		}
		// finishLoadMore also ends the list's load-more state, so one call closes both ways of
		// loading.
		recordListView.finishLoadMore();
	}

	private void showLoadingDialog() {
		loadingDialog = new LoadingDialog(this, R.style.Dialog, "正在加载中");
		loadingDialog.show();
		loadingDialog.setCancelable(true);
		loadingDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// A cancelled load-more moves back, so the next one asks for this page again.
				if (offset > 0) {
					offset -= 10;
				}
				if (request != null) {
					request.cancel();
				}
				// The reply that would have ended the load never comes, so the load ends here.
				onLoadFinished();
			}
		});
	}

	final void dismissLoadingDialog() {
		// Clearing the field makes a second call do nothing.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	private void initToolbar() {
		initViews();
		setTitleText("消费记录");
		setTopRightVisible(true);
		setTopRightVisible(true);
		setRightTitleVisible(true);
		setLeftClickListener(new ConsumeRecordBackClickListener(this));
	}
}
