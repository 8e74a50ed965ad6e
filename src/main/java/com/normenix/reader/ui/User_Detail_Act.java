/*
 * Shows another user's profile page. It reads the target uid and name from the launching intent
 * and builds a list whose header holds all the profile views. When online, it sends three POST
 * requests, for profile data, shared books and follow status, without waiting for one before the
 * next. Each request is handed to a callback object built with this activity. onLoadFinished hides
 * the loading dialog only once userLoaded, followLoaded and booksLoaded are all true, but ends the
 * pull-to-refresh state on every call. Clicks open the avatar viewer, the book list or the message
 * screen, or send follow and unfollow requests; onDestroy cancels each stored request.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.EmptyListAdapter;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.ui.custom.PersonBookEssenceHorizontalScrollview;
import com.normenix.reader.ui.custom.widget.CircleImageView;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.ImageLoaderHelper;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;

/**
 * 用户详情界面
 */
public class User_Detail_Act extends MainBaseActivity {

	/**
	 * Request handles are kept so onDestroy can call cancel() on any request that was started.
	 */
	private com.lidroid.xutils.http.HttpHandler<String> userInfoRequest;

	/**
	 * Target user's id and display name, taken from the intent extras "uid" and "uname"; userId is
	 * posted as "uid" when loading books and profile, and as "fid" in the follow requests.
	 */
	private String userName;
	private String userId;

	ImageLoader imageLoader;
	com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;

	public static final int VALUE_ZERO = 0;
	public static final int VALUE_ONE = 1;

	/**
	 * 是否下拉刷新的标志
	 */
	public static int refreshFlag = 0;

	/**
	 * The three flags gate onLoadFinished: while any stays false, the dialog stays open through
	 * that method and can only be closed by dismissDialog or by the user cancelling it.
	 */
	boolean userLoaded = false;// 用户信息请求是否已经返回
	boolean followLoaded = false;// 关注状态请求是否已经返回
	boolean booksLoaded = false;// 共享图书列表请求是否已经返回
	/**
	 * No method in this class assigns it, so until it is set the avatar click passes a one-element
	 * array holding null.
	 */
	String headUrl;

	LoadingDialog loadingDialog;

	PersonBookEssenceHorizontalScrollview bookScrollView;
	private ListView detailListView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private View headerView;
	CircleImageView headImageView;
	TextView nameTv, uidTv, signTv, attentionTv, sexTv, labelTv, vipTv,
			gradeTv;
	ImageView bgImageView;
	private ImageView personBookMoreIv;
	Button attentionBtn;
	private Button standShortBtn;
	private TextView readTv;
	ArrayList<BookMeta> items = new ArrayList<BookMeta>();

	/**
	 * Nothing in this class changes these, so each loadBooks call asks for offset 0 with page size
	 * 5.
	 */
	private int offset = 0;
	private int pageSize = 5;
	private com.lidroid.xutils.http.HttpHandler<String> bookListRequest, followStatusRequest,
			extraRequest;

	com.lidroid.xutils.http.HttpHandler<String> addFollowRequest, cancelFollowRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_detail_layout);
		// getExtras() is used directly, so the launching intent must carry extras; a missing "uid"
		// or "uname" key leaves that field null.
		Bundle bdl = getIntent().getExtras();
		userId = bdl.getString("uid");
		userName = bdl.getString("uname");
		// initToolbar uses userName as the title, so the extras are read first.
		initToolbar();
		setupViews();

		// Offline, no request is sent and no loading dialog appears; only a toast is shown and the
		// header keeps its layout contents.
		if (isNetworkConnected()) {
			// 下载用户信息
			loadUserInfo();
			
			// Books and follow status run without their own dialog; the one opened by loadUserInfo
			// stays up until onLoadFinished sees all three flags set.
			loadBooks();
			loadFollowStatus();

		} else {
			ToastUtil.showToast(
					User_Detail_Act.this,
					User_Detail_Act.this.getResources().getString(
							R.string.network_error), 0);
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

	final void loadUserInfo() {
		// Opens the shared loading dialog that onLoadFinished later closes.
		showLoadingDialog();

		HttpUtils client = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", userId);
		// Only uid is posted here, while the other four requests in this class also send app_uid.
		userInfoRequest = client.send(HttpMethod.POST, AppConfig.getInstance().userInfoUrl, params,
				new UserDetailLoadCallback(this));
	}

	private void showLoadingDialog() {
		// Cancellable with no cancel listener, so pressing back closes the dialog but leaves the
		// three requests running.
		loadingDialog = new LoadingDialog(this, R.style.Dialog, "正在加载中");
		loadingDialog.show();
		loadingDialog.setCancelable(true);
	}

	/**
	 * Closes the dialog without checking the flags, unlike onLoadFinished; clearing the field
	 * makes a second call do nothing.
	 */
	final void dismissDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Called once per response. Example: after the profile and books responses arrive with
	 * followLoaded still false, the dialog stays up but stopRefresh below has already stopped the
	 * spinner. The dialog is also left alone while the activity is finishing.
	 */
	final void onLoadFinished() {
		if (loadingDialog != null && !this.isFinishing() && userLoaded
				&& followLoaded && booksLoaded) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

		stopRefresh();
	}

	private void setupViews() {
		imageLoader = ImageLoaderHelper.getImageLoader();
		imageOptions = ImageLoaderHelper.getDisplayOptions();

		// Inflated with no parent because it is handed to addHeaderView as a standalone view.
		headerView = getLayoutInflater().inflate(R.layout.view_user_detail_layout, null);

		detailListView = (ListView) findViewById(R.id.user_detail_listview);
		// The header is added before setAdapter, as older ListView versions require; every lookup
		// below goes through headerView because the profile views live in this header.
		detailListView.addHeaderView(headerView);
		EmptyListAdapter myAdapter = new EmptyListAdapter(this);
		detailListView.setAdapter(myAdapter);

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.user_detail_swiperefreshlayout);
		// The same color four times gives a single-colored spinner.
		swipeRefreshLayout.setColorScheme(R.color.button_color,
				R.color.button_color, R.color.button_color,
				R.color.button_color);
		swipeRefreshLayout
				.setOnRefreshListener(new UserDetailRefreshListener(this));

		headImageView = (CircleImageView) headerView
				.findViewById(R.id.user_head_iv);
		uidTv = (TextView) headerView
				.findViewById(R.id.user_acount_uid_tv);
		signTv = (TextView) headerView
				.findViewById(R.id.user_sign_tv);
		attentionTv = (TextView) headerView
				.findViewById(R.id.user_attention_tv);
		readTv = (TextView) headerView
				.findViewById(R.id.user_read_tv);
		nameTv = (TextView) headerView
				.findViewById(R.id.user_name_tv);
		sexTv = (TextView) headerView.findViewById(R.id.user_sex_tv);
		labelTv = (TextView) headerView.findViewById(R.id.user_label_tv);
		vipTv = (TextView) headerView.findViewById(R.id.user_vip_tv);
		gradeTv = (TextView) headerView
				.findViewById(R.id.user_grade_tv);
		bgImageView = (ImageView) headerView.findViewById(R.id.user_bg);
		bookScrollView = (PersonBookEssenceHorizontalScrollview) headerView
				.findViewById(R.id.person_book_scrollview);
		personBookMoreIv = (ImageView) headerView
				.findViewById(R.id.person_book_more_iv);
		// The activity is the listener for these four views, and onClick dispatches on the view
		// id.
		personBookMoreIv.setOnClickListener(this);
		attentionBtn = (Button) headerView
				.findViewById(R.id.attention_btn);
		standShortBtn = (Button) headerView
				.findViewById(R.id.stand_short_btn);
		attentionBtn.setOnClickListener(this);
		standShortBtn.setOnClickListener(this);
		headImageView.setOnClickListener(this);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_head_iv:// 大图展示头像
			Intent intent11 = new Intent(
					User_Detail_Act.this, ImgDisplay_Act.class);
			// The viewer gets a single-item array opened at position 0.
			intent11.putExtra("urls", new String[] { headUrl });
			intent11.putExtra("galleryposition", 0);
			startActivity(intent11);
			overridePendingTransition(R.anim.tran_next_in,
					R.anim.tran_next_out); // 切换动画
			break;
		case R.id.person_book_more_iv:// 跳转到更多共享图书的页面
			Intent intent = new Intent();
			intent.setClass(User_Detail_Act.this,
					User_Book_List_Act.class);
			intent.putExtra("uid", userId);
			startActivity(intent);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			break;
		case R.id.attention_btn:// 关注/取消关注
			// Logged out means the stored uid is empty or null; in that case the login screen
			// opens and no request is sent.
			if ("".equals((AppContext.getString("uid")))
					|| (AppContext.getString("uid"))== null) {
				goToLogin();
			} else {
				// Follow state is read from the button label, not from a field: the exact text
				// "未关注" triggers addFollow, and any other text triggers cancelFollow.
				if (attentionBtn.getText().toString().equals("未关注")) {
					addFollow();
				} else {
					cancelFollow();
				}
			}
			break;
		case R.id.stand_short_btn:// 留言
			// Unlike the follow button, a logged-out tap here only shows a toast and does not open
			// the login screen.
			if ("".equals(AppContext.getString("uid"))|| (AppContext.getString("uid"))== null) {
				ToastUtil.showToast(
						User_Detail_Act.this,
						User_Detail_Act.this.getResources().getString(
								R.string.login_toast), 0);
			} else {
				Intent intent1 = new Intent();
				intent1.setClass(User_Detail_Act.this,
						Leave_Message_Act.class);
				intent1.putExtra("uid", userId);
				startActivity(intent1);
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			}
			break;
		default:
			break;
		}
	}

	private void goToLogin() {
		Intent intent = new Intent();
		intent.setClass(this, User_Login_Act.class);
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.tran_next_in,
				R.anim.tran_next_out);
	}

	/**
	 * 取消关注
	 */
	private void cancelFollow() {
		loadingDialog = new LoadingDialog(User_Detail_Act.this,
				R.style.Dialog, "正在取消关注中");
		loadingDialog.show();
		loadingDialog.setCancelable(true);
		loadingDialog
				.setOnCancelListener(new UserDetailRequestCancelListener(
						User_Detail_Act.this));
		HttpUtils client = new HttpUtils();
		RequestParams params = new RequestParams();
		// uid is the logged-in account from AppContext and fid is the profile being viewed;
		// addFollow and loadFollowStatus post the same three parameters to other URLs.
		params.addBodyParameter("uid",AppContext.getString("uid"));
		params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
		params.addBodyParameter("fid", userId);
		cancelFollowRequest = client.send(HttpMethod.POST,
				AppConfig.getInstance().cancelFollowUrl, params,
				new UserDetailUnfollowCallback(this));
	}

	/**
	 * 添加关注
	 */
	private void addFollow() {
		// Same shape as cancelFollow, but it posts to addFollowUrl with its own cancel listener
		// and callback.
		loadingDialog = new LoadingDialog(User_Detail_Act.this,
				R.style.Dialog, "添加关注中");
		loadingDialog.show();
		loadingDialog.setCancelable(true);
		loadingDialog.setOnCancelListener(new UserDetailFollowCancelListener(
				User_Detail_Act.this));
		HttpUtils client = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid",AppContext.getString("uid"));
		params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
		params.addBodyParameter("fid", userId);
		addFollowRequest = client.send(HttpMethod.POST,
				AppConfig.getInstance().addFollowUrl, params, new UserDetailFollowCallback(this));
	}

	/**
	 * No dialog and no login check: the uid from AppContext is posted as read, even when it is
	 * empty.
	 */
	final void loadFollowStatus() {
		HttpUtils client = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid",AppContext.getString("uid"));
		params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
		params.addBodyParameter("fid", userId);

		final UserDetailFollowStatusCallback uh = new UserDetailFollowStatusCallback(this);
		followStatusRequest = client.send(HttpMethod.POST, AppConfig.getInstance().followStatusUrl,
				params, uh);
	}

	final void loadBooks() {
		HttpUtils client = new HttpUtils();
		RequestParams params = new RequestParams();
		// Here uid is the viewed user rather than the logged-in one, and type is fixed at "1".
		params.addBodyParameter("uid", userId);
		params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
		params.addBodyParameter("offset", String.valueOf(offset));
		params.addBodyParameter("page_size", String.valueOf(pageSize));
		params.addBodyParameter("type", "1");

		final UserBookListCallback uh = new UserBookListCallback(this);
		bookListRequest = client.send(HttpMethod.POST, AppConfig.getInstance().userBookListUrl,
				params, uh);
	}

	/**
	 * 结束下拉刷新状态
	 */
	void stopRefresh() {
		// Also reached through onLoadFinished after each response, so the swipe spinner stops at
		// the first response even while the dialog waits for the others.
		refreshFlag = 0;
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(false);
			swipeRefreshLayout.setEnabled(true);
		}
	}

	private void initToolbar() {
		initViews();
		// The title is the name from the intent extras, so a missing "uname" leaves it null.
		setTitleText(userName);
		setTopRightVisible(true);
		setRightTitleVisible(true);
		setLeftClickListener(new UserDetailBackClickListener(this));
	}

	@Override
	protected void onDestroy() {

		// A handle is null if its request was never sent, for example the follow handles when the
		// button was never pressed, or every handle when the activity started offline.
		if (userInfoRequest != null) {
			userInfoRequest.cancel();
		}

		if (bookListRequest != null) {
			bookListRequest.cancel();
		}

		if (followStatusRequest != null) {
			followStatusRequest.cancel();
		}

		if (addFollowRequest != null) {
			addFollowRequest.cancel();
		}

		if (cancelFollowRequest != null) {
			cancelFollowRequest.cancel();
		}
		// refreshFlag is static and shared by all instances, so it is reset here as well to let
		// the next instance start at 0.
		refreshFlag = 0;

		if (extraRequest != null) {
			extraRequest.cancel();
		}

		// The base class is destroyed only after every stored request has had cancel() called on it.
		super.onDestroy();
	}

}
