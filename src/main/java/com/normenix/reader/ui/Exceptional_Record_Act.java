/*
 * Shows the user's reward records ten at a time. onCreate reads the uid from AppContext and, when
 * online, calls loadRecords(true); initRefreshList wires the swipe-refresh and load-more
 * listeners. Each load shows a cancelable dialog and posts to rewardRecordUrl, and
 * ExceptionalRecordCallback is told whether it is a refresh. finishLoading stops both the swipe
 * spinner and the list's load-more state.
 */
package com.normenix.reader.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.LinearLayout;

import com.lidroid.xutils.HttpUtils;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.ExceptionalRecordAdapter;
import com.normenix.reader.ui.bean.ExceptionalRecord;
import com.normenix.reader.ui.custom.XHRefreshRecyclerView;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;

public class Exceptional_Record_Act extends MainBaseActivity {

	SwipeRefreshLayout refreshLayout;
	XHRefreshRecyclerView recordList;
	LinearLayout recordLayout;
	private String userId;
	int offset = 0;
	ArrayList<ExceptionalRecord> records = new ArrayList<ExceptionalRecord>();
	ExceptionalRecordAdapter recordAdapter;
	com.lidroid.xutils.http.HttpHandler<String> recordRequest;
	LoadingDialog loadingDialog;
	/**
	 * Static, so it is shared by every instance; finishLoading resets it to 0.
	 */
	public static int pageIndex = 0;
	public static final int REFRESH = 0;
	public static final int LOAD_MORE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exceptional_record_layout);
		initTitleBar();
		initRefreshList();
		// Read before the first loadRecords, which sends it as uid.
		userId = AppContext.getString("uid");
		if (isNetworkConnected()) {
			loadRecords(true);
		} else {
			ToastUtil.show(this,
					getResources().getString(R.string.network_error), 0);
		}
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

	/**
	 * showLoading opens a fresh dialog on every call before the request goes out.
	 */
	final void loadRecords(boolean isRefresh) {
		showLoading();
		HttpUtils requester = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("uid", userId);
		params.addBodyParameter("app_uid", AppConfig.getInstance().getAppId());
		// The page start is whatever offset holds at call time; loadRecords itself never changes
		// it.
		params.addBodyParameter("offset", String
				.valueOf(offset));
		params.addBodyParameter("page_size", "10");
		// The handle is kept in recordRequest, and isRefresh is handed to the callback unchanged.
		recordRequest = requester.send(
				com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
				AppConfig.getInstance().rewardRecordUrl, params,
				new ExceptionalRecordCallback(this, isRefresh));
	}

	private void initRefreshList() {
		recordLayout = (LinearLayout) findViewById(R.id.exceptional_record_ll);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.exceptional_swiperefreshlayout);
		recordList = (XHRefreshRecyclerView) findViewById(R.id.exceptional_refresh_listview);
		refreshLayout.setColorScheme(R.color.button_color,
				R.color.button_color, R.color.button_color,
				R.color.button_color);
		refreshLayout.setOnRefreshListener(new ExceptionalRecordRefreshListener(
				this));
		// Load-more requests from the recycler view go to ExceptionalRecordLoadMoreListener.
		recordList.setInterface(new ExceptionalRecordLoadMoreListener(this));

	}

	final void finishLoading() {
		pageIndex = 0;
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
			refreshLayout.setEnabled(true);
		}
		// Ends the load-more state as well, so both ways of loading are released together;
		// recordList must already be bound by initRefreshList.
		recordList.finishLoadMore();
	}

	/**
	 * 显示提示信息
	 */
	private void showLoading() {
		loadingDialog = new LoadingDialog(this, R.style.Dialog, "正在加载中");
		loadingDialog.show();
		loadingDialog.setCancelable(true);
		loadingDialog
				.setOnCancelListener(new ExceptionalRecordCancelListener(this));
	}

	/**
	 * Nulling the field makes a second call do nothing.
	 */
	final void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	private void initTitleBar() {
		initViews();
		setTitleText("打赏记录");
		setTopRightVisible(true);
		setTopRightVisible(true);
		setRightTitleVisible(true);
		setLeftClickListener(new ExceptionalRecordBackListener(this));
	}

}
