/*
 * Lists the books of one category in pages of ten fetched by POST; the category ID and title come
 * from intent extras. onCreate loads the first page, and later pages come from the list's
 * load-more callback. A static loadingFlag guards that callback so only one page request runs at a
 * time. Each request shows a cancelable dialog; cancelling it, or destroying the screen, stops the
 * saved request and calls onLoadFinished to free the flag. Tapping a row opens the detail screen
 * with fields of the matching bookList entry.
 */
package com.normenix.reader.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;
import com.normenix.reader.AppConfig;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.BookListIconAdapter;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.ui.custom.XHRefreshRecyclerView;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;

public class Category_BookList_Act extends MainBaseActivity implements
		AdapterView.OnItemClickListener, XHRefreshRecyclerView.OnLoadMoreListener {

	private String title;
	private String categoryId;

	XHRefreshRecyclerView refreshListView;
	BookListIconAdapter adapter;
	LoadingDialog loadingDialog;

	public static final int STATE_IDLE = 0;
	public static final int STATE_LOADING = 1;
	/**
	 * Static, so every instance of this screen shares it and it outlives each one; onDestroy
	 * resets it so a new instance is not locked out.
	 */
	public static int loadingFlag = 0;

	int offset = 0;
	int pageSize = 10;
	ArrayList<BookMeta> bookList = new ArrayList<BookMeta>();
	/**
	 * The most recent request, kept so that the cancel listener and onDestroy can stop it.
	 */
	HttpHandler<String> request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_booklist_layout);

		Bundle bundle = getIntent().getExtras();
		categoryId = bundle.getString("CID");
		title = bundle.getString("TITLE");

		initToolbar();
		initListView();
		if (isNetworkConnected()) {
			loadBooks();
		} else {
			ToastUtil.show(this, R.string.network_error, 0);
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
	 * 初始化Views
	 */
	private void initListView() {
		refreshListView = (XHRefreshRecyclerView) findViewById(R.id.more_refresh_listview);
		refreshListView.setOnItemClickListener(this);
		refreshListView.setInterface(this);
	}

	/**
	 * 初始化标题栏
	 */
	private void initToolbar() {
		initViews();
		setTitleText(title);
		setTopRightVisible(true);
		setRightTitleVisible(true);
		setLeftClickListener(new CategoryBackListener(this));
	}

	@Override
	public void onLoadMore() {
		// A load-more that arrives while another load is running is dropped.
		if (loadingFlag == STATE_IDLE) {
			loadingFlag = STATE_LOADING;
		} else {
			return;
		}
		// Offset moves before the request, so pages start at 0, 10, 20 and so on. With no network
		// the offset is moved back.
		offset += pageSize;
		if (isNetworkConnected()) {
			loadBooks();
		} else {
			offset -= pageSize;
			onLoadFinished();
			ToastUtil.show(this, R.string.network_error, 0);
		}
	}

	/**
	 * Required by the load-more interface; scroll changes need no action here.
	 */
	@Override
	public void onScrollStateChanged(int state) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(Category_BookList_Act.this, Novel_Detail_Act.class);
		// position indexes bookList directly, so bookList must hold the books in the same order as
		// the rows.
		intent.putExtra("bid", bookList.get(position).getAuthor());
		intent.putExtra("cate_id", bookList.get(position).getPublisher());
		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	public void loadBooks() {
		loadingDialog = new LoadingDialog(this, R.style.Dialog, "正在加载中");
		loadingDialog.show();
		// The dialog can be dismissed with back, so the listener below has to undo the page step
		// and free the flag.
		loadingDialog.setCancelable(true);
		loadingDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// A cancelled load-more moves back, so the next one asks for this page again.
				if (offset > 0) {
					offset -= pageSize;
				}
				if (request != null) {
					request.cancel();
				}
				onLoadFinished();
			}
		});
		HttpUtils httpRequester = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("cid", categoryId);
		// For the third page this sends offset 20 with page_size 10.
		params.addBodyParameter("offset", String.valueOf(offset));
		params.addBodyParameter("page_size", String.valueOf(pageSize));
		request = httpRequester.send(HttpMethod.POST,
				AppConfig.getInstance().categoryBookListUrl, params, new CategoryBookListCallback(this));
	}

	final void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	final void onLoadFinished() {
		loadingFlag = STATE_IDLE;
		// Setting the flag back to idle lets the next load-more through, and finishLoadMore ends
		// the list's load-more state.
		refreshListView.finishLoadMore();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The request is stopped so that no reply arrives for a finished screen, and the static
		// flag is reset because it would otherwise stay loading for the next instance.
		if (request != null) {
			request.cancel();
		}
		onLoadFinished();
	}

}
