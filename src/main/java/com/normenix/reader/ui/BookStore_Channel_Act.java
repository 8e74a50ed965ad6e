/*
 * Shows a book-store channel screen whose variant, "Editor", "Boy" or "Published" from the
 * "ISTYPE" extra, picks the endpoint URLs and request parameters. onCreate binds a header of lists
 * and grids into a pull-to-refresh ListView. When online, it sends seven POST requests through
 * xUtils HttpUtils, each with a callback object that is given this activity. Those objects can
 * reach the package-visible book lists, the six loaded flags and finishRefresh,
 * hideDialogWhenLoaded and sectionFailed. Through those methods the non-cancelable loading dialog
 * closes once all six flags are true or a section fails. Item taps open Novel_Detail_Act, header
 * taps open list screens, and onDestroy cancels the stored request handles.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.normenix.reader.AppConfig;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.EmptyListAdapter;
import com.normenix.reader.ui.adapter.BookListIconAdapter;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.ui.bean.ThemeSetting;
import com.normenix.reader.ui.custom.MyListView;
import com.normenix.reader.ui.custom.MyNonScrollGridView;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;

public class BookStore_Channel_Act extends MainBaseActivity implements
		OnItemClickListener {
	public static final int TAB_OTHER = 0;
	public static final int TAB_EDITOR = 1;
	/**
	 * Static, so one value is shared by every instance of this screen; finishRefresh sets it back
	 * to 0.
	 */
	public static int pendingRequests = 0;
	/**
	 * Set from the "ISTYPE" extra and compared with equals() in onCreate, onClick and several load
	 * methods, so it must be non-null; a value matching none of the three types leaves the URL
	 * fields null and adds only the common body parameters.
	 */
	String channelType;
	/**
	 * URL that loadBookList posts to, also passed as "FLAG" when the editor_rl header is tapped.
	 */
	private String editorFlag;
	/**
	 * URLs from AppConfig chosen in onCreate; they feed loadFeaturedBooks, loadChannelSection and
	 * loadNewBooks, and onClick passes them on as "FLAG".
	 */
	String recommendFlag, bestFlag, newFlag;
	private String title;
	MyListView editorListView;
	MyNonScrollGridView hotRecommendGrid, hotCategoryGrid, goodBookGrid,
			sellLikeGrid, newBookGrid;
	MyListView goodBookList;
	private LinearLayout sellLikeLayout;

	/**
	 * Each list backs one header section, and onItemClick indexes it by the tapped position, so
	 * its order must match what that section shows; e.g. a tap on the third cell of newBookGrid
	 * reads newBooks.get(2).
	 */
	ArrayList<BookMeta> editorBooks = new ArrayList<BookMeta>();
	ArrayList<BookMeta> hotRecommendBooks = new ArrayList<BookMeta>();
	/**
	 * Holds ThemeSetting rather than BookMeta and is never read by onItemClick, because
	 * hotCategoryGrid's taps go to BookStoreChannelItemClickListener.
	 */
	ArrayList<ThemeSetting> categoryItems = new ArrayList<ThemeSetting>();
	ArrayList<BookMeta> goodBooks = new ArrayList<BookMeta>();
	ArrayList<BookMeta> goodBookItems = new ArrayList<BookMeta>();
	ArrayList<BookMeta> sellLikeBooks = new ArrayList<BookMeta>();
	ArrayList<BookMeta> newBooks = new ArrayList<BookMeta>();

	private RelativeLayout editorLayout, bestSellingLayout, sellGoodLayout,
			recommendLayout;
	private View headerView;
	/**
	 * One completion flag per section; hideDialogWhenLoaded and finishRefresh dismiss the loading
	 * dialog only when all six are true, and clearBookLists leaves them unchanged.
	 */
	boolean editorLoaded = false, hotLoaded = false, categoryLoaded = false,
			goodLoaded = false, sellLikeLoaded = false, newLoaded = false;
	BookListIconAdapter channelAdapter;
	private ListView channelListView;
	private SwipeRefreshLayout refreshLayout;
	LoadingDialog loadingDialog;

	/**
	 * Handles returned by HttpUtils.send, kept so cancelRequests can stop them; each load call
	 * overwrites its field, so only the latest request of each kind can be cancelled.
	 */
	private com.lidroid.xutils.http.HttpHandler<String> bookListCall, sectionCall, categoryCall,
			featuredCall, extraCall, rankCall, newBooksCall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookstore_channel_layout);
		// getExtras() must be non-null, so the screen has to be started with extras; title is read
		// before initTitleBar, which displays it.
		title = getIntent().getExtras().getString("TITLE");
		initTitleBar();
		// Must run before the channel branch below, because the "Boy" and "Published" cases hide
		// sellLikeLayout, which bindViews assigns.
		bindViews();
		channelType = getIntent().getExtras().getString("ISTYPE");
		if (channelType.equals("Editor")) {
			editorFlag = AppConfig.getInstance().editorListUrl;
			recommendFlag = AppConfig.getInstance().editorRecommendUrl;
			bestFlag = AppConfig.getInstance().editorBestUrl;
			newFlag = AppConfig.getInstance().editorNewUrl;
		} else if (channelType.equals("Boy")) {
			sellLikeLayout.setVisibility(View.GONE);
			editorFlag = AppConfig.getInstance().boyListUrl;
			recommendFlag = AppConfig.getInstance().boyRecommendUrl;
			bestFlag = AppConfig.getInstance().boyRecommendUrl;
			newFlag = AppConfig.getInstance().boyNewUrl;
		} else if (channelType.equals("Published")) {
			sellLikeLayout.setVisibility(View.GONE);
			editorFlag = AppConfig.getInstance().publishedListUrl;
			recommendFlag = AppConfig.getInstance().publishedRecommendUrl;
			bestFlag = AppConfig.getInstance().publishedBestUrl;
			newFlag = AppConfig.getInstance().publishedNewUrl;
		}
		// Offline, none of the seven requests is sent, so no loading dialog appears, since only
		// loadBookList opens one, and the loaded flags stay false.
		if (isNetworkConnected()) {
			// Called first because it opens the loading dialog; the other requests go out right
			// after and their replies are handled asynchronously.
			loadBookList(channelType);
			loadChannelSection(bestFlag);
			loadRankings();
			loadNewBooks(newFlag);
			loadFeaturedBooks(recommendFlag);
			loadHotBooks();
			loadGoodBooks();
		} else {
			ToastUtil.show(
					this,
					getResources().getString(R.string.network_error),
					Toast.LENGTH_SHORT);
		}
		// Runs after bindViews, so this replaces the listener set there for hotCategoryGrid.
		// Category taps go to BookStoreChannelItemClickListener instead of onItemClick.
		bindHotCategoryClickListener();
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

	private void bindHotCategoryClickListener() {
		hotCategoryGrid.setOnItemClickListener(new BookStoreChannelItemClickListener(this));
	}

	/**
	 * Picks the backing list by comparing parent by identity with each section view.
	 * hotCategoryGrid has no branch because onCreate gives it its own listener. The Intent is
	 * built up front but started only inside a matching branch, so an unmatched parent opens
	 * nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent t = new Intent();
		t.setClass(BookStore_Channel_Act.this, Novel_Detail_Act.class);
		if (parent == editorListView) {
			t.putExtra("bid", editorBooks.get(position).getAuthor());
			t.putExtra("cate_id", editorBooks.get(position).getPublisher());
			startActivity(t);
			overridePendingTransition(R.anim.tran_next_in,
					R.anim.tran_next_out);
		} else if (parent == hotRecommendGrid) {
			t.putExtra("bid", hotRecommendBooks.get(position)
					.getAuthor());
			t.putExtra("cate_id", hotRecommendBooks.get(position)
					.getPublisher());
			startActivity(t);
			overridePendingTransition(R.anim.tran_next_in,
					R.anim.tran_next_out);
		} else if (parent == goodBookGrid) {
			t.putExtra("bid", goodBooks.get(position).getAuthor());
			t.putExtra("cate_id", goodBooks.get(position).getPublisher());
			startActivity(t);
			overridePendingTransition(R.anim.tran_next_in,
					R.anim.tran_next_out);
		} else if (parent == goodBookList) {
			t.putExtra("bid", goodBookItems.get(position).getAuthor());
			t.putExtra("cate_id", goodBookItems.get(position).getPublisher());
			startActivity(t);
			overridePendingTransition(R.anim.tran_next_in,
					R.anim.tran_next_out);
		} else if (parent == sellLikeGrid) {
			t.putExtra("bid", sellLikeBooks.get(position).getAuthor());
			t.putExtra("cate_id", sellLikeBooks.get(position).getPublisher());
			startActivity(t);
			overridePendingTransition(R.anim.tran_next_in,
					R.anim.tran_next_out);
		} else if (parent == newBookGrid) {
			t.putExtra("bid", newBooks.get(position).getAuthor());
			t.putExtra("cate_id", newBooks.get(position).getPublisher());
			startActivity(t);
			overridePendingTransition(R.anim.tran_next_in,
					R.anim.tran_next_out);
		}
	}

	/**
	 * Not cancelable, so the back key cannot close it; only dismissLoadingDialog or
	 * hideDialogWhenLoaded do, directly or through finishRefresh and sectionFailed.
	 */
	private void showLoadingDialog() {
		loadingDialog = new LoadingDialog(this, R.style.Dialog, "正在加载数据中");
		loadingDialog.show();
		loadingDialog.setCancelable(false);
	}

	/**
	 * Nulling the field makes repeat calls no-ops and lets the other dialog checks see that none
	 * is up.
	 */
	private void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Dismisses only when the activity is not finishing and all six flags are true; e.g. with five
	 * flags true the dialog stays up. It always ends with finishRefresh, which repeats the
	 * six-flag check without the isFinishing guard.
	 */
	final void hideDialogWhenLoaded() {
		if (loadingDialog != null && !isFinishing()) {
			if (editorLoaded && hotLoaded && categoryLoaded && goodLoaded
					&& sellLikeLoaded && newLoaded) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		}
		finishRefresh();
	}

	/**
	 * Empties the seven lists in place, keeping the same ArrayList objects; the loaded flags are
	 * not touched.
	 */
	final void clearBookLists() {
		if (editorBooks != null) {
			editorBooks.clear();
		}
		if (hotRecommendBooks != null) {
			hotRecommendBooks.clear();
		}
		if (categoryItems != null) {
			categoryItems.clear();
		}
		if (goodBooks != null) {
			goodBooks.clear();
		}
		if (goodBookItems != null) {
			goodBookItems.clear();
		}
		if (sellLikeBooks != null) {
			sellLikeBooks.clear();
		}
		if (newBooks != null) {
			newBooks.clear();
		}
	}

	/**
	 * Inflates the section header with no parent, looks up every section view inside it, and only
	 * then attaches it to the page ListView.
	 */
	private void bindViews() {
		headerView = getLayoutInflater().inflate(R.layout.view_bookstore_channel_layout, null);
		editorListView = (MyListView) headerView
				.findViewById(R.id.editor_listview);
		hotRecommendGrid = (MyNonScrollGridView) headerView
				.findViewById(R.id.hot_recomment_gridview);
		hotCategoryGrid = (MyNonScrollGridView) headerView
				.findViewById(R.id.hot_category_gridview);
		goodBookGrid = (MyNonScrollGridView) headerView
				.findViewById(R.id.bookstore_good_book_gridview);
		goodBookList = (MyListView) headerView
				.findViewById(R.id.good_book_listview);
		sellLikeGrid = (MyNonScrollGridView) headerView
				.findViewById(R.id.sell_like_hot_gridview);
		newBookGrid = (MyNonScrollGridView) headerView
				.findViewById(R.id.bookstore_new_book_gridview);
		editorLayout = (RelativeLayout) headerView.findViewById(R.id.editor_rl);
		bestSellingLayout = (RelativeLayout) headerView
				.findViewById(R.id.bestselling_rl);
		sellGoodLayout = (RelativeLayout) headerView
				.findViewById(R.id.sell_good_book_rl);
		recommendLayout = (RelativeLayout) headerView
				.findViewById(R.id.recommendation_rl);
		sellLikeLayout = (LinearLayout) headerView.findViewById(R.id.sell_like_hot_ll);

		channelListView = (ListView) findViewById(R.id.bookstore_channel_listview);
		// The header goes in before setAdapter, which ListView required on older Android versions;
		// all of the page's sections live in this header.
		channelListView.addHeaderView(headerView);
		EmptyListAdapter channelAdapter = new EmptyListAdapter(this);
		channelListView.setAdapter(channelAdapter);
		// 1.设置下拉刷新控件
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.bookstore_channel_swiperefreshlayout);
		refreshLayout.setColorScheme(R.color.button_color,
				R.color.button_color, R.color.button_color,
				R.color.button_color);
		refreshLayout.setOnRefreshListener(new BookStoreRefreshListener(this));
		editorListView.setOnItemClickListener(this);
		hotRecommendGrid.setOnItemClickListener(this);

		hotCategoryGrid.setOnItemClickListener(this);
		goodBookGrid.setOnItemClickListener(this);
		goodBookList.setOnItemClickListener(this);
		sellLikeGrid.setOnItemClickListener(this);
		newBookGrid.setOnItemClickListener(this);
		// The four section headers route to onClick, which switches on their view ids.
		editorLayout.setOnClickListener(this);
		bestSellingLayout.setOnClickListener(this);
		sellGoodLayout.setOnClickListener(this);
		recommendLayout.setOnClickListener(this);
	}

	/**
	 * Opens a list screen for the tapped header: Rank_More_Act gets "ISTYPE" set to "YES",
	 * Boy_List_Act gets "isType" as "1" or "2", and both get "TITLE" and the matching URL as
	 * "FLAG".
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.editor_rl:
			intent.setClass(BookStore_Channel_Act.this,
					Rank_More_Act.class);
			intent.putExtra("TITLE", "往期主编力荐");
			intent.putExtra("FLAG", editorFlag);
			intent.putExtra("ISTYPE", "YES");
			startActivity(intent);
			overridePendingTransition(R.anim.tran_next_in,
					R.anim.tran_next_out);
			break;
		case R.id.bestselling_rl:
			intent.setClass(BookStore_Channel_Act.this,
					Boy_List_Act.class);
			intent.putExtra("TITLE", "热门推荐");
			intent.putExtra("FLAG", bestFlag);
			intent.putExtra("isType", "1");
			startActivity(intent);
			overridePendingTransition(R.anim.tran_next_in,
					R.anim.tran_next_out);
			break;

		case R.id.sell_good_book_rl:
			intent.setClass(BookStore_Channel_Act.this,
					Rank_More_Act.class);
			intent.putExtra("TITLE", "畅销新书");
			intent.putExtra("FLAG", newFlag);
			intent.putExtra("ISTYPE", "YES");
			startActivity(intent);
			overridePendingTransition(R.anim.tran_next_in,
					R.anim.tran_next_out);
			break;
		// "Editor" and "Boy" open Boy_List_Act with isType "2", "Published" opens Rank_More_Act
		// with ISTYPE "YES", and any other type starts nothing.
		case R.id.recommendation_rl:
			if(channelType.equals("Editor")) {
				intent.setClass(BookStore_Channel_Act.this,
						Boy_List_Act.class);
				intent.putExtra("TITLE", "精品推荐");
				intent.putExtra("FLAG", recommendFlag);
				intent.putExtra("isType", "2");
				startActivity(intent);
				overridePendingTransition(R.anim.tran_next_in,
						R.anim.tran_next_out);
			} else if(channelType.equals("Boy")) {
				intent.setClass(BookStore_Channel_Act.this,
						Boy_List_Act.class);
				intent.putExtra("TITLE", "精品推荐");
				intent.putExtra("FLAG", recommendFlag);
				intent.putExtra("isType", "2");
				startActivity(intent);
				overridePendingTransition(R.anim.tran_next_in,
						R.anim.tran_next_out);
			} else if(channelType.equals("Published")) {
				intent.setClass(BookStore_Channel_Act.this,
						Rank_More_Act.class);
				intent.putExtra("TITLE", "精品推荐");
				intent.putExtra("FLAG", recommendFlag);
				intent.putExtra("ISTYPE", "YES");
				startActivity(intent);
				overridePendingTransition(R.anim.tran_next_in,
						R.anim.tran_next_out);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Posts offset 0 and page_size 6 to flag, which onCreate passes as bestFlag; "Editor" and
	 * "Boy" also send type "1", and "Published" sends no type.
	 */
	void loadChannelSection(String flag) {
		HttpUtils httpRequester = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("offset", "0");
		if (channelType.equals("Editor")) {
			params.addBodyParameter("page_size", "6");
			params.addBodyParameter("type", "1");
		} else if (channelType.equals("Boy")) {
			params.addBodyParameter("page_size", "6");
			params.addBodyParameter("type", "1");
		} else if (channelType.equals("Published")) {
			params.addBodyParameter("page_size", "6");
		}
		
		// The handle is kept so cancelRequests can call cancel() on it from onDestroy.
		sectionCall = httpRequester.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
				flag, params, new BookStoreHotRecommendCallback(this));
	}

	/**
	 * Opens the loading dialog, then posts offset 0 and page_size 3 to editorFlag; only "Boy" adds
	 * type "1".
	 */
	void loadBookList(String isType) {
		showLoadingDialog();
		HttpUtils httpRequester = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("offset", "0");
		params.addBodyParameter("page_size", "3");
		if (channelType.equals("Editor")) {
			
		} else if (channelType.equals("Boy")) {
			params.addBodyParameter("type", "1");
		} else if (channelType.equals("Published")) {
			
		}
		bookListCall = httpRequester.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, editorFlag,
				params, new ChannelBooksCallback(this));
	}

	/**
	 * Posts only type "2" to AppConfig's categoryUrl, with no paging fields, whatever the channel
	 * type; the handle goes in categoryCall.
	 */
	final void loadRankings() {
		HttpUtils httpRequester = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("type", "2");
		categoryCall = httpRequester.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
				AppConfig.getInstance().categoryUrl, params,
				new BookStoreCategoryCallback(this));
	}
	
	/**
	 * Posts offset 0 and page_size 6 to flag, which onCreate passes as recommendFlag; only "Boy"
	 * adds type "2".
	 */
	void loadFeaturedBooks(String flag) {
		HttpUtils httpRequester = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("offset", "0");
		if (channelType.equals("Editor")) {
			params.addBodyParameter("page_size", "6");
		} else if (channelType.equals("Boy")) {
			params.addBodyParameter("page_size", "6");
			params.addBodyParameter("type", "2");
		} else if (channelType.equals("Published")) {
			params.addBodyParameter("page_size", "6");
		}
		featuredCall = httpRequester.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
				flag, params, new BookStoreChannelCallback(this));
	}

	void loadNewBooks(String flag) {
		HttpUtils httpRequester = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("offset", "0");
		params.addBodyParameter("page_size", "3");
		newBooksCall = httpRequester.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
				flag, params, new BookStoreNewBooksCallback(this));
	}

	/**
	 * Same paging as loadNewBooks, but always to hotBooksUrl whatever the channel type; the handle
	 * is stored in rankCall.
	 */
	final void loadHotBooks() {
		HttpUtils httpRequester = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("offset", "0");
		params.addBodyParameter("page_size", "3");
		rankCall = httpRequester.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
				AppConfig.getInstance().hotBooksUrl, params, new BookStoreHotBooksCallback(this));
	}

	/**
	 * Always posts offset 0 and page_size 3 to goodBooksUrl; the handle is stored in extraCall.
	 */
	final void loadGoodBooks() {
		HttpUtils httpRequester = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("offset", "0");
		params.addBodyParameter("page_size", "3");
		extraCall = httpRequester.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
				AppConfig.getInstance().goodBooksUrl, params, new BookStoreChannelLoadCallback(this));
	}

	/**
	 * Resets the shared counter, stops the refresh spinner, re-enables pulling, then drops the
	 * loading dialog once all six sections have loaded.
	 */
	final void finishRefresh() {
		pendingRequests = 0;
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
			refreshLayout.setEnabled(true);
		}
		// Unlike hideDialogWhenLoaded, this check ignores isFinishing.
		if (editorLoaded && hotLoaded && categoryLoaded && goodLoaded
				&& sellLikeLoaded && newLoaded) {
			dismissLoadingDialog();
		}
	}

	/**
	 * A section request failed, so its flag never turns true: closes the loading dialog, which is
	 * not cancelable, then ends the refresh.
	 */
	final void sectionFailed() {
		// Dismisses first whatever the flags say, since finishRefresh would keep the dialog while
		// any flag is false.
		dismissLoadingDialog();
		finishRefresh();
	}

	/**
	 * Reads title, so onCreate assigns it before calling this; the left button gets
	 * CloseClickListener and the top-right one SearchClickListener.
	 */
	private void initTitleBar() {
		initViews();
		setTitleText((CharSequence) title);
		setTopRightVisible(false);
		setRightTitleVisible(true);
		setTopRightBackground(R.drawable.search_title_img);
		setLeftClickListener(new CloseClickListener(this));
		setTopRightClickListener(new SearchClickListener(this));
	}

	@Override
	protected void onDestroy() {
		cancelRequests();
		super.onDestroy();
	}

	/**
	 * The null checks cover requests never sent, as when the screen opened offline; cancel() is
	 * called on every non-null handle.
	 */
	private void cancelRequests() {
		if (bookListCall != null) {
			bookListCall.cancel();
		}
		if (sectionCall != null) {
			sectionCall.cancel();
		}
		if (categoryCall != null) {
			categoryCall.cancel();
		}
		if (featuredCall != null) {
			featuredCall.cancel();
		}
		if (extraCall != null) {
			extraCall.cancel();
		}
		if (rankCall != null) {
			rankCall.cancel();
		}
		if (newBooksCall != null) {
			newBooksCall.cancel();
		}
	}

}
