/*
 * Fetches the current user's message records from the server and manages the list's refresh and
 * load-more states. onCreate stores the logged-in uid and, when online, calls loadMessages(true).
 * Pull-to-refresh events go to LeaveMessageRecordRefreshListener, and the recycler's load-more
 * events go to LeaveMessageLoadMoreListener. Each load shows a cancelable loading dialog, posts
 * uid, app_uid, page size and offset, and passes isRefresh on to LeaveMessageRecordCallback.
 * dismissLoading and finishRefresh are the package-visible hooks that close the dialog and reset
 * both loading indicators.
 */
package com.normenix.reader.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.LeaveMessageAdapter;
import com.normenix.reader.ui.bean.LeaveMessage;
import com.normenix.reader.ui.custom.XHRefreshRecyclerView;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;

public class Leave_Message_Record_Act extends MainBaseActivity {
	private SwipeRefreshLayout swipeRefreshLayout;
	XHRefreshRecyclerView recyclerView;
	LeaveMessageAdapter adapter;
	ArrayList<LeaveMessage> messages = new ArrayList<LeaveMessage>();
	/**
	 * Static, so a single value is shared by every instance of this activity; finishRefresh sets
	 * it back to 0.
	 */
	public static int currentPage = 0;
	LoadingDialog loadingDialog;
	/**
	 * Sent as "offset" with each request; nothing in this class changes it.
	 */
	int offset = 0;
	private String uid;
	com.lidroid.xutils.http.HttpHandler<String> requestHandle;
	public static final int VALUE_ZERO = 0;
	public static final int VALUE_ONE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave_message_record_layout);
		initActionBar();
		bindViews();
		// Read once here and reused by every later loadMessages call.
		uid = AppContext.getString("uid");
		if (isNetworkConnected()) {
			// The first load is flagged as a refresh.
			loadMessages(true);
		} else {
			// When offline, only the toast is shown and no request is sent.
			ToastUtil.show(Leave_Message_Record_Act.this,
					getResources().getString(R.string.network_error),
					Toast.LENGTH_SHORT);
		}
	}

	final void loadMessages(boolean isRefresh) {
		showLoading();
		HttpUtils httpRequester = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
		// Pages hold 20 records, matching the fixed page_size parameter.
		params.addBodyParameter("page_size", "20");
		params.addBodyParameter("offset", String.valueOf(offset));
		requestHandle = httpRequester.send(
				com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance()
						.leaveMessageListUrl, params,
				new LeaveMessageRecordCallback(Leave_Message_Record_Act.this,
						isRefresh));
	}

	private void bindViews() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.leave_message_swiperefreshlayout);
		recyclerView = (XHRefreshRecyclerView) findViewById(R.id.leave_message_listview);
		// All four slots use the same color, so the refresh spinner never changes color.
		swipeRefreshLayout.setColorScheme(R.color.button_color,
				R.color.button_color, R.color.button_color,
				R.color.button_color);
		swipeRefreshLayout.setOnRefreshListener(new LeaveMessageRecordRefreshListener(Leave_Message_Record_Act.this));
		// The recycler's load-more events go to LeaveMessageLoadMoreListener.
		recyclerView.setInterface(new LeaveMessageLoadMoreListener(Leave_Message_Record_Act.this));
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

	private void showLoading() {
		// A new dialog is built on each call, and a cancel goes to
		// LeaveMessageRecordCancelListener.
		loadingDialog = new LoadingDialog(Leave_Message_Record_Act.this, R.style.Dialog, "正在加载中");
		loadingDialog.show();
		loadingDialog.setCancelable(true);
		loadingDialog
				.setOnCancelListener(new LeaveMessageRecordCancelListener(Leave_Message_Record_Act.this));
	}

	final void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	final void finishRefresh() {
		// Resets the shared static page counter together with the indicators.
		currentPage = 0;
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(false);
			// Re-enabled so that a pull-down can start again.
			swipeRefreshLayout.setEnabled(true);
		}
		// Also ends the recycler's load-more state, so one call closes both kinds of loading.
		recyclerView.finishLoadMore();
	}

	private void initActionBar() {
		initViews();
		setTitleText("留言记录");
		setTopRightVisible(true);
		setTopRightVisible(true);
		setRightTitleVisible(true);
		this.setLeftClickListener(new LeaveMessageRecordBackListener(Leave_Message_Record_Act.this));
	}
}
