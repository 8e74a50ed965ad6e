/*
 * Shows the daily hot book list. onCreate builds the title bar and views, then either requests the
 * list or, when offline, shows the error layout; the retry button empties the list and requests
 * again. loadHotList opens a cancelable loading dialog and posts to everydayHotUrl with
 * EveryDayHotCallback. dismissLoading and stopRefresh close the dialog and the swipe spinner.
 */
package com.normenix.reader.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.HttpUtils;
import com.normenix.reader.AppConfig;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.BookListIconAdapter;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;

public class EveryDay_Hot_Act extends MainBaseActivity {

	ListView hotListView;
	BookListIconAdapter hotAdapter;
	com.lidroid.xutils.http.HttpHandler<String> hotRequest;
	ArrayList<BookMeta> hotItems = new ArrayList<BookMeta>();
	LinearLayout errorLayout;
	private Button refreshButton;
	private SwipeRefreshLayout refreshLayout;
	/**
	 * Static, so its value is shared by every instance of this screen; stopRefresh sets it back to
	 * 0.
	 */
	public static int pageIndex = 0;
	public static final int REFRESH = 0;
	public static final int LOAD_MORE = 1;

	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_everyday_hot);
		initTitleBar();
		bindViews();
		// bindViews must already have run, because the offline branch shows errorLayout.
		if (isNetworkConnected()) {
			loadHotList();
		} else {
			errorLayout.setVisibility(View.VISIBLE);
			ToastUtil.show(this, R.string.network_error, 0);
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
		hotListView.setOnItemClickListener(new EveryDayHotItemClickListener(
				this));
	}

	@SuppressWarnings("deprecation")
	private void bindViews() {
		errorLayout = (LinearLayout) findViewById(R.id.load_error);
		refreshButton = (Button) findViewById(R.id.network_refresh);
		refreshButton.setOnClickListener(this);
		hotListView = (ListView) findViewById(R.id.hot_listview);
		refreshLayout = (SwipeRefreshLayout) this
				.findViewById(R.id.hot_swiperefreshlayout);
		refreshLayout.setColorScheme(R.color.button_color,
				R.color.button_color, R.color.button_color,
				R.color.button_color);
		refreshLayout
				.setOnRefreshListener(new EveryDayHotRefreshListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.network_refresh:
			if (!isNetworkConnected()) {
				errorLayout.setVisibility(View.VISIBLE);
				ToastUtil.show(this,
						getResources().getString(R.string.network_error), 0);
			} else {
				errorLayout.setVisibility(View.GONE);
				// Empties the shown rows before the new request, so the old list is not displayed
				// while loading.
				hotItems.clear();
				if (hotAdapter != null) {
					hotAdapter.notifyDataSetChanged();
				}
				loadHotList();
			}
			break;
		}
	}

	/**
	 * Nulling the field makes a repeated call do nothing.
	 */
	final void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	final void stopRefresh() {
		pageIndex = 0;
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
			// Stops the spinner and leaves the swipe gesture enabled for the next pull.
			refreshLayout.setEnabled(true);
		}
	}

	private void initTitleBar() {
		initViews();
		setTitleText("每日热点");
		setTopRightVisible(true);
		setRightTitleVisible(true);
		setLeftClickListener(new EveryDayHotBackClickListener(this));
	}

	final void loadHotList() {
		// A new dialog is created on each call; cancelling it runs EveryDayHotCancelListener.
		loadingDialog = new LoadingDialog(this, R.style.Dialog, "正在加载中");
		loadingDialog.show();
		loadingDialog.setCancelable(true);
		loadingDialog.setOnCancelListener(new EveryDayHotCancelListener(this));
		HttpUtils requester = new HttpUtils();
		// Sent as a POST with no body parameters; the handle is kept so onDestroy can cancel a
		// request still in flight.
		hotRequest = requester.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
				AppConfig.getInstance().everydayHotUrl, new EveryDayHotCallback(this));
	}

	@Override
	protected void onDestroy() {
		if (hotRequest != null) {
			hotRequest.cancel();
		}
		super.onDestroy();
	}
}
