/*
 * Shows a book ranking on two swipeable pages: page 0 is the all list and page 1 is the month
 * list. The request URL comes from the "FLAG" extra and the title from "TITLE". Tab taps move the
 * pager, and every page change calls switchTab, which recolors the tabs and sets type to 2 for
 * page 0 or 1 for page 1. The first time page 1 is shown, switchTab calls loadRanking, which picks
 * the month URL by title. loadList shows a loading dialog, posts offset, page size and type to the
 * given URL and passes the reply to ListActBookLoadCallback; onDestroy cancels the last request.
 */
package com.normenix.reader.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.normenix.reader.AppConfig;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.BookListDetailAdapter;
import com.normenix.reader.ui.adapter.BookListSimpleAdapter;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.ui.custom.MyViewPager;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class List_Act extends MainBaseActivity implements AdapterView.OnItemClickListener {
	private MyViewPager viewPager;
	private List<View> pageViews;
	private TextView allListTab, monthListTab;
	private View allListView, monthListView;
	private LinearLayout titleLine, cursorLine;
	ListView allListListView, monthListListView;
	/**
	 * The URL from the "FLAG" extra, used for the first load; loadList's parameter of the same
	 * name hides this field inside that method.
	 */
	String flag;
	private com.lidroid.xutils.http.HttpHandler<String> requestHandle;
	BookListDetailAdapter bookListAdapter;
	BookListSimpleAdapter simpleAdapter;
	LoadingDialog loadingDialog;
	private String title;
	int offset = 0;
	/**
	 * Mirrors the pager index last passed to switchTab.
	 */
	int currentTab = 0;
	/**
	 * Shared by both pages; loadRanking empties it before the month request.
	 */
	ArrayList<BookMeta> bookList = new ArrayList<BookMeta>();
	/**
	 * Sent as "type": 2 while page 0 is selected and 1 for page 1.
	 */
	int type = 2;
	private boolean rankLoaded = false; // 月榜是否加载

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_layout);
		Bundle extras = getIntent().getExtras();
		flag = extras.getString("FLAG");
		title = extras.getString("TITLE");
		// 设置标题
		initActionBar();
		// 绑定控件
		bindViews();
		// These two titles get no tab header or cursor; the pager still holds both pages.
		if (title.equals("订阅榜") || title.equals("出版榜")) {
			titleLine.setVisibility(View.GONE);
			cursorLine.setVisibility(View.GONE);
		} else {
			titleLine.setVisibility(View.VISIBLE);
			cursorLine.setVisibility(View.VISIBLE);
		}
		if (isNetworkConnected()) {
			// The first load always goes to the FLAG URL with type 2.
			loadList(flag);
		} else {
			ToastUtil.show(List_Act.this, R.string.network_error,
					Toast.LENGTH_SHORT);
		}
		// 绑定监听
		bindListeners();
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

	private void bindListeners() {
		// The two lists use different item listeners; the empty onItemClick of this class is not
		// registered on either list.
		allListListView
			.setOnItemClickListener(new ListActItemClickListener(List_Act.this));
		monthListListView
			.setOnItemClickListener(new ListActItemOpenListener(List_Act.this));
	}

	private void bindViews() {
		viewPager = (MyViewPager) findViewById(R.id.list_pager);
		allListTab = (TextView) findViewById(R.id.all_list_tv);
		monthListTab = (TextView) findViewById(R.id.month_list_tv);
		allListView = (View) findViewById(R.id.all_list_view);
		monthListView = (View) findViewById(R.id.month_list_view);
		titleLine = (LinearLayout) findViewById(R.id.title_line_ll);
		cursorLine = (LinearLayout) findViewById(R.id.cursor_line);
		// createPages needs viewPager, which is looked up above.
		createPages();
		allListTab.setOnClickListener(this);
		monthListTab.setOnClickListener(this);
	}

	private void createPages() {
		pageViews = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		// Inflated without a parent; the adapter attaches the pages to the pager when asked.
		View allList = inflater.inflate(R.layout.view_all_list_layout, null);
		View monthList = inflater.inflate(R.layout.view_month_list_layout,
				null);
		allListListView = (ListView) allList
			.findViewById(R.id.all_list_refresh_listview);
		monthListListView = (ListView) monthList
			.findViewById(R.id.month_list_refresh_listview);
		// The insertion order fixes the indexes that switchTab and onClick rely on: the all list
		// is page 0 and the month list is page 1.
		pageViews.add(allList);
		pageViews.add(monthList);
		viewPager.setAdapter(new MyPagerAdapter(pageViews));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int arg0) {
			// Runs for swipes and for setCurrentItem calls from onClick, but only when the page
			// actually changes.
			switchTab(arg0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	public class MyPagerAdapter extends PagerAdapter {
		public List<View> views;

		public MyPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			// Always 2 here, one for each inflated page.
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			// The view just added to the pager doubles as the key.
			return views.get(position);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved; the page views live in the activity's pageViews list.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_list_tv:
			// Also set by switchTab once the page change is reported.
			type = 2;
			viewPager.setCurrentItem(0);
			break;
		case R.id.month_list_tv:
			type = 1;
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	/**
	 * Empty; list taps are handled by the listeners set in bindListeners.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	private void loadRanking() {
		// Set before the request, so the month load starts at most once per activity, even if the
		// request fails or the title matches none of the three.
		rankLoaded = true;
		if (bookList != null) {
			bookList.clear();
		}
		// Only these three titles have a month URL; for any other title the list is cleared and
		// nothing is fetched.
		if (title.equals("女生榜")) {
			loadList(AppConfig.getInstance().femaleRankUrl);
		} else if (title.equals("男生榜")) {
			loadList(AppConfig.getInstance().maleRankUrl);
		} else if (title.equals("人气榜")) {
			loadList(AppConfig.getInstance().popularRankUrl);
		}
	}

	public void loadList(String flag) {
		showLoading();
		HttpUtils request = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		// offset and type are read at call time, so type must already be set for the tab being
		// loaded.
		params.addBodyParameter("offset", String.valueOf(offset));
		params.addBodyParameter("page_size", "10");
		params.addBodyParameter("type", String.valueOf(type));
		// Only the latest handle is kept, and onDestroy cancels that one.
		requestHandle = request.send(
				com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, flag, params,
				new ListActBookLoadCallback(List_Act.this));
	}

	private void showLoading() {
		loadingDialog = new LoadingDialog(List_Act.this, R.style.Dialog, "正在加载中");
		loadingDialog.show();
		// Cancelable with no cancel listener here, so cancelling only hides the dialog.
		loadingDialog.setCancelable(true);
	}

	final void dismissLoading() {
		// The null check plus the reset make a second call do nothing.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	private void switchTab(int tab) {
		currentTab = tab;
		if (tab == 0) {
			// The selected tab's text and underline take the first color and the other tab's text
			// takes the second; the unselected underline is INVISIBLE, so the row keeps its
			// layout.
			allListTab.setTextColor(0xffc7292f);
			monthListTab.setTextColor(0xff8b8b8b);
			allListView.setBackgroundColor(0xffc7292f);
			allListView.setVisibility(View.VISIBLE);
			monthListView.setVisibility(View.INVISIBLE);
			type = 2;
		} else if (tab == 1) {
			allListTab.setTextColor(0xff8b8b8b);
			monthListTab.setTextColor(0xffc7292f);
			monthListView.setBackgroundColor(0xffc7292f);
			allListView.setVisibility(View.INVISIBLE);
			monthListView.setVisibility(View.VISIBLE);
			type = 1;
			// Only the first visit to page 1 triggers the month request.
			if (!rankLoaded) {
				loadRanking();
			}
		}
	}

	private void initActionBar() {
		initViews();
		setTitleText(title);
		setTopRightVisible(true);
		setTopRightVisible(true);
		setRightTitleVisible(true);
		// The top-left back control is handled by ListActBackListener.
		this.setLeftClickListener(new ListActBackListener(List_Act.this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the most recent request is cancelled.
		if (requestHandle != null) {
			requestHandle.cancel();
		}
	}
}
