/*
 * Shows hot categories in a non-scrolling grid, filled from a single POST to hotCategoryUrl.
 * onCreate builds the toolbar and the grid, starts the load only when a network is present
 * (otherwise it shows a toast), and attaches the item click listener in both cases. The load shows
 * a cancelable dialog; both its cancel listener and the request callback receive this activity.
 * The HttpHandler is kept so that onDestroy can cancel the request if it is still running.
 */
package com.normenix.reader.ui;

import android.os.Bundle;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.normenix.reader.AppConfig;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.TagAdapter;
import com.normenix.reader.ui.bean.ThemeSetting;
import com.normenix.reader.ui.custom.MyNonScrollGridView;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;

/** 热门分类页面 */
public class Hot_Category_Act extends MainBaseActivity {

	MyNonScrollGridView categoryGridView;
	TagAdapter categoryAdapter;
	LoadingDialog loadingDialog;
	/**
	 * Stays null when onCreate found no network, because loadHotCategories never ran.
	 */
	com.lidroid.xutils.http.HttpHandler<String> categoryRequest;
	/**
	 * Starts empty; nothing in this class adds to it.
	 */
	ArrayList<ThemeSetting> categories = new ArrayList<ThemeSetting>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotcategory_layout);
		initToolbar();
		initGridView();
		if (isNetworkConnected()) {
			loadHotCategories();
		} else {
			ToastUtil.show(this, R.string.network_error, Toast.LENGTH_SHORT);
		}

		// Attached after the load has started, and also when offline, so a tap is handled even on
		// an empty grid.
		categoryGridView.setOnItemClickListener(new HotCategoryItemClickListener(this));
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

	private void loadHotCategories() {

		loadingDialog = new LoadingDialog(this, R.style.Dialog, "正在加载中");
		loadingDialog.show();
		loadingDialog.setCancelable(true);
		// The cancel listener gets this activity, so cancelling the dialog is handled outside this
		// class.
		loadingDialog.setOnCancelListener(new HotCategoryCancelListener(this));
		HttpUtils requester = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		// "type" with the value "1" is the only body field sent.
		params.addBodyParameter("type", "1");
		// The returned request is kept so onDestroy can call cancel() on it.
		categoryRequest = requester.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().hotCategoryUrl, params,
				new HotCategoryCallback(this));
	}

	/**
	 * Package-visible; the null check and the reset make repeated calls do nothing.
	 */
	final void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	private void initGridView() {
		categoryGridView = (MyNonScrollGridView) findViewById(R.id.hot_gridview);
	}

	private void initToolbar() {
		initViews();
		setTitleText("热门分类");
		setTopRightVisible(true);
		setRightTitleVisible(true);
		setLeftClickListener(new HotCategoryBackListener(this));
	}

	@Override
	protected void onDestroy() {
		if (categoryRequest != null) {
			// Cancels the request before super.onDestroy, so the callback is stopped while the
			// activity is being torn down.
			categoryRequest.cancel();
		}
		super.onDestroy();
	}

}
