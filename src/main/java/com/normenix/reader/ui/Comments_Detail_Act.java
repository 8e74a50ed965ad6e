/*
 * Shows one book review with its replies and lets the user reply to it or like it.
 * initHeaderAndList first inflates a list header and finds its views; onCreate then fills them
 * from the CommentBean and the reply list passed in the intent. The main list itself holds only
 * that header. Pull-to-refresh calls loadReplies, which asks again for the book's comments with
 * the paging values from the intent. The reply and like buttons check network and login before
 * they post to the server. Each request opens a dialog that dismissLoadingDialog closes, and
 * onLoadFinished stops the refresh spinner.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.EmptyListAdapter;
import com.normenix.reader.ui.adapter.ReplyCommentsAdapter;
import com.normenix.reader.ui.bean.CommentBean;
import com.normenix.reader.ui.bean.ReplyBean;
import com.normenix.reader.ui.custom.MyListView;
import com.normenix.reader.ui.custom.RoundImageView;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.ImageLoaderHelper;
import com.normenix.reader.util.TimeUtils;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;

public class Comments_Detail_Act extends MainBaseActivity {

	View headerView;
	ReplyCommentsAdapter adapter;

	private EditText replyEdit;
	private LinearLayout replyLayout;
	private RoundImageView headImg;
	private TextView personNameText;
	private TextView timeText;
	private TextView contentText;
	private ImageView coverImg;
	private TextView bookNameText;
	private TextView authorText;
	private TextView sourceText;
	private TextView replyCountText;
	TextView praiseText;
	private TextView titleText;
	private RelativeLayout praiseLayout;
	MyListView replyListView;

	/**
	 * replies is the list the reply adapter shows, taken from the intent; replyList is the list
	 * loadReplies clears before a reload.
	 */
	private ArrayList<ReplyBean> replies = new ArrayList<ReplyBean>();
	ArrayList<CommentBean> comments = new ArrayList<CommentBean>();
	int offset = 0;
	int pageSize = 10;
	private String order = "1";
	private String commentId;
	private String uid;
	private TextView noReplyText;
	private boolean showImage;
	String bookId;
	LoadingDialog loadingDialog;
	ArrayList<ReplyBean> replyList = new ArrayList<ReplyBean>();
	CommentBean comment;
	String praiseCount;
	/**
	 * Intent key under which the caller passes the serialized CommentBean.
	 */
	public static final String commentInfoKey = "commentsinfolist";
	private SwipeRefreshLayout swipeRefresh;
	private ListView listView;
	public static final int STATE_IDLE = 0;
	public static final int STATE_LOADING = 1;
	/**
	 * Static, so all instances of this screen share one flag; onLoadFinished sets it back to idle.
	 */
	public static int loadingFlag = 0;
	private ImageLoader commentImageLoader;
	private DisplayImageOptions commentImageOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comments_detail_layout);

		// The views must be found before the code below fills them, so these two calls come first.
		initToolbar();
		initHeaderAndList();

		// Bundle.getInt gives 0 for a missing key, so without these extras a reload asks for
		// page_size 0; order becomes null if its extra is missing.
		offset = getIntent().getExtras().getInt("offset");
		pageSize = getIntent().getExtras().getInt("page_size");
		order = getIntent().getExtras().getString("order");

		uid = AppContext.getString("uid");
		showImage = AppContext.getBoolean("isShowImage");
		// The CommentBean extra must be present, since the lines below call its getters.
		comment = (CommentBean) getIntent().getSerializableExtra(
				commentInfoKey);
		bookId = comment.getBookId();
		commentId = comment.getCommentId();
		praiseCount = comment.getPraiseCount();

		// When the stored isShowImage flag is true, or the URL is empty, the default drawable is
		// set and no remote image is loaded.
		if (showImage) {
			headImg.setBackgroundResource(R.drawable.user_headicon_default);
		} else if ("".equals(comment.getUserHeadUrl())) {
			headImg.setBackgroundResource(R.drawable.user_headicon_default);
		} else {
			commentImageLoader.displayImage(comment.getUserHeadUrl(), headImg,
					commentImageOptions);
		}
		personNameText.setText(comment.getUserName());
		timeText.setText(TimeUtils.formatTime(comment.getTime()));
		replyEdit.setHint("回复:" + comment.getUserName());
		if (showImage) {
			coverImg.setBackgroundResource(R.drawable.bookshelf_new_icon);
		} else if ("".equals(comment.getCoverUrl())) {
			coverImg.setBackgroundResource(R.drawable.bookshelf_new_icon);
		} else {
			commentImageLoader.displayImage(comment.getCoverUrl(), coverImg,
					commentImageOptions);
		}
		bookNameText.setText("《" + comment.getBookName() + "》");
		authorText.setText(comment.getAuthorName());
		// Source "1" is labelled web and "2" Android, matching the "2" that submitReply sends; any
		// other value keeps the layout's own text, and the source must not be null.
		if (comment.getSource().equals("1")) {
			sourceText.setText("来自web端");
		} else if (comment.getSource().equals("2")) {
			sourceText.setText("来自Android客户端");
		}

		@SuppressWarnings("unchecked")
		// 回复集合
		ArrayList<ReplyBean> replyCollections = (ArrayList<ReplyBean>) getIntent()
				.getSerializableExtra("REPLY");
		// 填充回复集合
		replies = replyCollections;
		// A null reply list shows the no-reply notice in place of the nested list.
		if (replyCollections == null) {
			noReplyText.setVisibility(View.VISIBLE);
			replyListView.setVisibility(View.GONE);
		} else {
			noReplyText.setVisibility(View.GONE);
			replyListView.setVisibility(View.VISIBLE);
		}

		// The title line appears only when the title is non-empty.
		if (!"".equals(comment.getTitle()) && comment.getTitle() != null) {
			titleText.setVisibility(View.VISIBLE);
		} else {
			titleText.setVisibility(View.GONE);
		}
		// When there is content, its "<br />" breaks become CRLF, so "a<br />b" shows on two
		// lines. Without content the content view is hidden and the title view gets a fallback
		// text, which shows only if the title check above left that view visible.
		if (!"".equals(comment.getContent()) && comment.getContent() != null) {
			titleText.setText(comment.getTitle());
			String contentStr = comment.getContent().replaceAll("<br />",
					"\r\n");
			contentText.setText(contentStr);
		} else {
			titleText.setText("求作者速度更新！");
			contentText.setVisibility(View.GONE);
		}

		replyCountText.setText("回复  " + comment.getReplyCount());
		// The praise count must be a numeric string, since Integer.valueOf throws otherwise; "3"
		// shows 3, while "0" shows the word for like.
		if (Integer.valueOf(comment.getPraiseCount()).intValue() > 0) {
			praiseText.setText(praiseCount);
		} else {
			praiseText.setText("赞");
		}

		adapter = new ReplyCommentsAdapter(
				Comments_Detail_Act.this, replies);
		replyListView.setAdapter(adapter);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// uid is read again on every resume, so after a user returns from the login screen the
		// next like or reply uses the new value.
		uid = AppContext.getString("uid");

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化UIL(图片管理类)及界面控件
	 */
	private void initHeaderAndList() {
		commentImageLoader = ImageLoaderHelper.getImageLoader();
		commentImageOptions = ImageLoaderHelper.getDisplayOptions();
		// Inflating with no parent gives a detached view, which addHeaderView then attaches to the
		// list.
		headerView = getLayoutInflater().inflate(
				R.layout.view_comments_detail_layout, null);
		listView = (ListView) findViewById(R.id.comments_detail_listview);
		// The header is added before setAdapter, which older ListView versions require. The empty
		// adapter keeps the list body blank, so only the header scrolls.
		listView.addHeaderView(headerView);
		// 填充适配器
		EmptyListAdapter listAdapter = new EmptyListAdapter(
				Comments_Detail_Act.this);
		listView.setAdapter(listAdapter);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.comments_detail_swiperefreshlayout);
		swipeRefresh.setColorScheme(R.color.button_color,
				R.color.button_color, R.color.button_color,
				R.color.button_color);
		// Pulling down reloads the book's comments through loadReplies.
		swipeRefresh.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadReplies();
			}
		});
		headImg = (RoundImageView) headerView
				.findViewById(R.id.user_head_img);
		personNameText = (TextView) headerView
				.findViewById(R.id.comments_person_name_tv);
		timeText = (TextView) headerView
				.findViewById(R.id.comment_time_tv);
		contentText = (TextView) headerView
				.findViewById(R.id.comments_content_tv);
		// The reply box and its send row belong to the activity layout, not the header, so they
		// are looked up on the activity.
		replyEdit = (EditText) findViewById(R.id.reply_comments_et);
		replyLayout = (LinearLayout) findViewById(R.id.comments_reply_ll);
		coverImg = (ImageView) headerView.findViewById(R.id.book_cover_img);
		bookNameText = (TextView) headerView.findViewById(R.id.book_name_tv);
		authorText = (TextView) headerView.findViewById(R.id.author_name_tv);
		replyListView = (MyListView) headerView.findViewById(R.id.rep_listview);
		noReplyText = (TextView) headerView.findViewById(R.id.comment_toast_tv);
		sourceText = (TextView) headerView
				.findViewById(R.id.comments_source_come_tv);
		replyCountText = (TextView) headerView
				.findViewById(R.id.comments_count_tv);
		praiseText = (TextView) headerView.findViewById(R.id.comments_praise_tv);
		titleText = (TextView) headerView.findViewById(R.id.comments_title_tv);
		praiseLayout = (RelativeLayout) headerView.findViewById(R.id.comments_praise_rl);

		// Both rows route their taps to onClick below.
		replyLayout.setOnClickListener(this);
		praiseLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comments_reply_ll:
			if (isNetworkConnected()) {
				// Text that is only spaces counts as empty; the check trims, while submitReply
				// sends the text as typed.
				if (!"".equals(replyEdit.getText().toString().trim())) {
					if ("".equals(AppContext.getString("uid"))
							|| AppContext.getString("uid") == null) {
						goToLogin();
					} else {
						submitReply();
					}
				} else {
					ToastUtil.show(Comments_Detail_Act.this,
							"请输入内容", 0);
				}
			} else {
				ToastUtil.show(Comments_Detail_Act.this,
						getResources().getString(R.string.network_error), 0);
			}
			break;
		// Liking checks login before network, the reverse of the order on the reply path.
		case R.id.comments_praise_rl:
			// 点赞
			if ("".equals(AppContext.getString("uid"))
					|| AppContext.getString("uid") == null) {
				goToLogin();
			} else {
				if (isNetworkConnected()) {
					likeComment(commentId);
				} else {
					ToastUtil.show(Comments_Detail_Act.this,
							getResources().getString(R.string.network_error), 0);
				}
			}
			break;
		}

	}

	/**
	 * Opens the login screen on top without finishing this one, so onResume runs again on return
	 * and picks up the new uid.
	 */
	private void goToLogin() {
		Intent intent = new Intent();
		intent.setClass(Comments_Detail_Act.this, User_Login_Act.class);
		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	/**
	 * 重新加载 书评
	 */
	final void loadReplies() {
		// Every reload refills replyList from the first page, so the old rows go first.
		replyList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		showLoadingDialog();
		HttpUtils httpRequester = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("bid", bookId);
		// The reload sends the paging and order values that came with the intent, for example
		// offset 0, page_size 10 and order "1".
		params.addBodyParameter("offset", String.valueOf(offset));
		params.addBodyParameter("page_size", String.valueOf(pageSize));
		params.addBodyParameter("order", order);
		httpRequester.send(HttpMethod.POST,
				AppConfig.getInstance().bookCommentsUrl, params,
				new CommentsLoadCallback(this));
	}

	protected void likeComment(String commentId) {
		// This dialog has its own text and cannot be cancelled, so it stays until
		// dismissLoadingDialog runs.
		loadingDialog = new LoadingDialog(this, R.style.Dialog, "正在点赞~~~");
		loadingDialog.show();
		loadingDialog.setCancelable(false);
		HttpUtils httpRequester = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
		params.addBodyParameter("cid", commentId);
		httpRequester.send(HttpMethod.POST,
				AppConfig.getInstance().praiseCommentUrl, params,
				new CommentPraiseCallback(this));

	}

	private void submitReply() {
		showLoadingDialog();
		HttpUtils httpRequester = new HttpUtils();
		RequestParams params = new RequestParams();
		// The reply names both the book and the comment it answers; source "2" is the code
		// onCreate labels as Android.
		params.addBodyParameter("bid", comment.getBookId());
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
		params.addBodyParameter("cid", commentId);
		params.addBodyParameter("content", replyEdit.getText().toString());
		params.addBodyParameter("source", "2");
		httpRequester.send(HttpMethod.POST,
				AppConfig.getInstance().replyCommentUrl, params,
				new CommentReplyCallback(this));

	}

	private void showLoadingDialog() {
		// Every caller gets this same replying text, loadReplies included.
		loadingDialog = new LoadingDialog(this, R.style.Dialog, "正在回复中");
		loadingDialog.show();
		loadingDialog.setCancelable(false);
	}

	final void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			// Clearing the field makes a second call do nothing.
			loadingDialog = null;
		}
	}

	final void onLoadFinished() {
		loadingFlag = STATE_IDLE;
		// setRefreshing(false) stops the pull spinner, and setEnabled(true) allows the next pull.
		if (swipeRefresh != null) {
			swipeRefresh.setRefreshing(false);
			swipeRefresh.setEnabled(true);
		}
	}

	private void initToolbar() {
		initViews();
		setTitleText((CharSequence) "书评详情");
		setTopRightVisible(true);
		setTopRightVisible(true);
		setRightTitleVisible(true);
		setLeftClickListener(new CommentsBackClickListener(this));
	}
}
