/*
 * Shows the fans list for one book, given by the "bid" extra, in a pull-to-refresh recycler view.
 * Its refresh, load-more, item-click and dialog-cancel listeners all receive this activity.
 * loadFans shows a cancelable dialog, posts bid, offset and pageSize to fansUrl and keeps the
 * request handle in fansCall, which onDestroy cancels; FansListCallback gets doShow.
 * onLoadFinished resets the static counter and ends both refresh and load-more.
 */
package com.normenix.reader.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.FansListAdapter;
import com.normenix.reader.ui.bean.FanBean;
import com.normenix.reader.ui.custom.XHRefreshRecyclerView;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;

public class Book_Fans_Act extends MainBaseActivity {

	public static final int FLAG_ENABLED = 1;
	public static final int FLAG_DISABLED = 0;
	/**
	 * Static, so one value is shared by every instance; onLoadFinished and onDestroy set it back
	 * to 0.
	 */
	public static int pendingRequests = 0;

	XHRefreshRecyclerView recyclerView;
	/**
	 * offset and pageSize are read afresh on each loadFans call, so paging code must update offset
	 * first; the first load asks from offset 0 with page_size 30.
	 */
	int offset = 0;
	int pageSize = 30;
	String userId; // 用户id
	private String bookId; // 书籍id
	ArrayList<FanBean> fans = new ArrayList<>();
	FansListAdapter fansAdapter;
	LoadingDialog loadingDialog;
	private SwipeRefreshLayout refreshLayout;

	/**
	 * Each loadFans call overwrites this, so it always refers to the most recent request.
	 */
	com.lidroid.xutils.http.HttpHandler<String> fansCall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_fans_layout);
		initTitleBar();
		initRefreshList();
		userId = AppContext.getString("uid");
		// Requires extras carrying "bid"; a null getExtras() throws here.
		bookId = getIntent().getExtras().getString("bid");
		if (isNetworkConnected()) {
			loadFans(true);
		} else {
			ToastUtil.show(
					this,
					getResources().getString(R.string.network_error),
					Toast.LENGTH_SHORT);
		}
		
		// recyclerView is only assigned in initRefreshList, which must run before this.
		recyclerView.setOnItemClickListener(new FansItemClickListener(this));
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
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.book_fans_swiperefreshlayout);
		recyclerView = (XHRefreshRecyclerView) findViewById(R.id.book_fans_refresh_listview);
		refreshLayout.setColorScheme(R.color.button_color,
				R.color.button_color, R.color.button_color,
				R.color.button_color);
		refreshLayout.setOnRefreshListener(new FansRefreshListener(this));
		recyclerView.setInterface(new FansLoadMoreListener(this));
	}

	/**
	 * 粉丝列表
	 */
	final void loadFans(boolean doShow) {
		// The dialog opens on every call whatever doShow is; doShow only goes to the callback.
		showLoadingDialog();
		HttpUtils httpRequester = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("bid", bookId);
		params.addBodyParameter("offset", String.valueOf(offset));
		params.addBodyParameter("page_size", String.valueOf(pageSize));
		fansCall = httpRequester.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
				AppConfig.getInstance().fansUrl, params, new FansListCallback(this, doShow));
	}

	final void onLoadFinished() {
		pendingRequests = 0;
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
			refreshLayout.setEnabled(true);
		}
		// Called without a null check, so initRefreshList must already have assigned recyclerView.
		recyclerView.finishLoadMore();
	}

	private void showLoadingDialog() {
		loadingDialog = new LoadingDialog(this, R.style.Dialog, "正在加载中");
		loadingDialog.show();
		loadingDialog.setCancelable(true);
		// Cancelling with back calls FansDialogCancelListener, which gets this activity; the field
		// still refers to the dialog until dismissLoadingDialog runs.
		loadingDialog.setOnCancelListener(new FansDialogCancelListener(this));
	}

	final void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	private void initTitleBar() {
		initViews();
		setTitleText("粉丝列表");
		setTopRightVisible(true);
		setRightTitleVisible(true);
		setLeftClickListener(new FansBackClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// Only the latest fans request is held, so only it gets cancel().
		if (fansCall != null) {
			fansCall.cancel();
		}
		// Resets the shared static counter on teardown, so a later instance starts from 0.
		pendingRequests = 0;
		super.onDestroy();
	}

}
