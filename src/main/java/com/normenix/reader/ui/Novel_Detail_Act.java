/*
 * Shows one book's detail page. The book id and category come from the launching intent. When
 * online, onCreate fires four POST requests at once: detail, similar books, what others read and
 * the top three comments. The shared loading dialog is dismissed by onAllLoaded only once all four
 * loaded flags are true. Nearly every view sits in a header added to a ListView, so the whole page
 * scrolls as one list under pull-to-refresh. The activity itself is the click listener for these
 * views, and onClick routes by view id to download, subscribe, read, tip, recommend, comment and
 * author-book screens. Most request handles are kept in fields so that cancelRequests can stop
 * them from onDestroy.
 */
package com.normenix.reader.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.share.ShareDialog;
import com.normenix.reader.ui.adapter.NovelCommentsAdapter;
import com.normenix.reader.ui.adapter.EmptyListAdapter;
import com.normenix.reader.ui.adapter.ExceptionalAmountAdapter;
import com.normenix.reader.ui.adapter.PopMoreAdapter;
import com.normenix.reader.ui.adapter.SimilarBookAdapter;
import com.normenix.reader.ui.bean.BookDetail;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.ui.bean.CommentBean;
import com.normenix.reader.ui.bean.ReplyBean;
import com.normenix.reader.ui.custom.MarqueeText;
import com.normenix.reader.ui.custom.MyListView;
import com.normenix.reader.ui.database.BookDatabase;
import com.normenix.reader.ui.dialog.CollectionDialog;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.ArrayUtil;
import com.normenix.reader.util.DensityUtil;
import com.normenix.reader.util.ImageLoaderHelper;
import com.normenix.reader.util.NetworkHelper;
import com.normenix.reader.util.ShareHelper;
import com.normenix.reader.util.StorageManager;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图书详情
 */
public class Novel_Detail_Act extends MainBaseActivity {
	public static final int STATUS_OTHERS_TO_NOVEL_DETAIL = 0;
	public static final int STATUS_NOVEL_READING_TO_NOVEL_DETAIL = 1;
	/**
	 * Static, so it is shared by every open instance of this screen. stopRefreshing and onDestroy
	 * both set it back to 0, the STATUS_OTHERS_TO_NOVEL_DETAIL value.
	 */
	public static int NOVEL_DETAIL_STATUS = 0;
	/**基础信息***/
	private ListView detailListView;
	/**
	 * Both the loader and its display options come from ImageLoaderHelper in bindViews, before any
	 * request is sent.
	 */
	ImageLoader imageLoader;
	com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	ImageView bookCoverImg;//封面图片
	private RelativeLayout bookDirectoryLayout;//查看目录
	TextView bookNameTv;//书名
	TextView bookIntroTv;//简介
    TextView bookAuthorTv;//作者
    TextView bookClickTv;//点击量
    TextView bookPriceWordsTv;
    TextView bookTypeTv;//分类
    private ImageView bookIntroBtn;//简介开启/收缩按钮
    /**底部**/
    LinearLayout downLayout;
    LinearLayout tryReadLayout;
    LinearLayout orderLayout;
    LinearLayout exceptionalLayout;
    LinearLayout bottomTabLayout;
    private Button cancelExceptionalBtn;//取消按钮
    Button rechargeExceptionalBtn;//充值按钮
    private TextView userBalanceTv;//提示用户余额
    private EditText consumeEt;//打赏金额输入框
    TextView consumeShowTv;//打赏金额
    /**
     * Set when collectBook sends its request. It stays null until then, which is why
     * cancelRequests checks it before cancelling.
     */
    private com.lidroid.xutils.http.HttpHandler<String> collectHandle;
    private com.lidroid.xutils.http.HttpHandler<String> detailHandle;//图书详情
    /**最新评论***/
    private com.lidroid.xutils.http.HttpHandler<String> topCommentsHandle;
    String commentCount;
    MyListView commentListView;
    /***相似热点**/
    private com.lidroid.xutils.http.HttpHandler<String> similarBooksHandle;
    private RelativeLayout commentTopLayout;
    /**
     * Holds the comment list. clearData empties it before a full reload, so entries from the old
     * results do not mix with the new ones.
     */
    ArrayList<CommentBean> detailList = new ArrayList<>();
    NovelCommentsAdapter detailAdapter;
    private RelativeLayout similarHotMoreLayout;//查看更多
    private com.lidroid.xutils.http.HttpHandler<String> readerListHandle;//大家都在看
    private LinearLayout signInLayout;
    GridView similarHotGridView;
    ArrayList<BookMeta> similarBooks = new ArrayList<>();
	TextView fansCountTv;
	private GridView exceptionalGridView;//打赏金额选择
	LinearLayout similarHotLayout;
	TextView exceptionalCountTv;//被打赏的数量
	TextView commentCountTv;
	TextView commentNumTv;//评论数量
	TextView bookScoreTv;//评分
	Button networkRefreshBtn;//刷新
	private RelativeLayout bookRecommendLayout;//举荐图标布局
	/**作者其他作品***/
	private com.lidroid.xutils.http.HttpHandler<String> authorBooksHandle;
	MyListView authorBookListView;
	LinearLayout authorBookLayout;
	View authorBookView;
	private RelativeLayout authorBookListLayout;
	private RelativeLayout commentLayout;
	TextView updateChapterTv;//最新更新
	private RelativeLayout commentMoreLayout;//全部评论
	private RelativeLayout novelDetailLayout;
	com.lidroid.xutils.http.HttpHandler<String> recommendHandle;
	
	String novelId;//小说id
	String bookName;//书名
	String authorName;//作者名
	String authorId;//作者id
	String cover;//封面
	String novelIntro;//小说简介
	/**
	 * The chapter ids in this block are kept as strings because they go straight into intent
	 * extras and request parameters.
	 */
	String lastReadChapterId;
	String chapterCount;//总章节数
	/**
	 * The value "3" sends the download and subscribe actions to the bundle purchase screen; any
	 * other value, null included, uses the per-chapter screens.
	 */
	String revenueType;//内容应用分成字段
	String wordCount;//字数
	String firstChapterId;//第一章ID
	String cateId;//分类
	String extraText;
	/**数据操作部分**/
	private String uid;//用户id
	/**
	 * Read once from AppContext in onCreate; the value is not re-read when the screen resumes.
	 */
	boolean showImage;//是否加载图片
	/**
	 * When true, the back key finishes the screen straight away and skips the collect handling in
	 * handleCloseRequest.
	 */
	boolean isPromptColl;
	private ImageView score1Img;
	private ImageView score2Img;
	private ImageView score3Img;
	private ImageView score4Img;
	private ImageView score5Img;
	/**
	 * Put into each outgoing reader, download and subscribe intent as the serializable extra
	 * "novelObj". It starts as null.
	 */
	private BookDetail novel = null;
	String onlineStatus;
	String exceptionalNum;//赞赏数量
	private View popView;
	private PopMoreAdapter popAdapter;
	PopupWindow popWindow;
	private ListView popListView;
	LoadingDialog loadingDialog;
	BookDatabase bookDatabase;
	SwipeRefreshLayout swipeRefreshLayout;//下拉刷新
	/**
	 * Starts folded, which matches the extend icon set in bindViews. Each tap on the intro text
	 * flips it.
	 */
	private Boolean isIntroFolded = true;
	/**
	 * Only the exact value "no" maps to isfav "0" in the outgoing intents; "yes" or anything else
	 * maps to "1".
	 */
	private String collectState = "yes";//是否收藏过
	
    MarqueeText newUpdateTimeTv = null;
    private RelativeLayout authorBookMoreLayout = null;
    private RelativeLayout bookFansLayout = null;
    private RelativeLayout bookExceptionalLayout = null;
    GridView readerGridView = null;
    ArrayList<BookMeta> readerBooks = new ArrayList<>();
    LinearLayout userReadedLayout;
	TextView moreCommentsTv;
	private View headerView;
	
	SimilarBookAdapter bookDetailAdapter;
	
	/**
	 * Advances by similarPageSize on each "more" tap, so successive similar-book requests ask for
	 * offsets 0, 3, 6 and so on.
	 */
	int similarOffset = 0;
	int similarPageSize = 3;
	
	String recommendNum;//举荐人气
	/**
	 * Parsed with Integer.valueOf in updateCoinBalance, so it must stay a plain decimal integer
	 * string. It is also shown as the default tip amount.
	 */
	String exceptionalPrice = "100";//打赏金额

	/**
	 * Included in cancelRequests, so whatever request is stored here is stopped together with the
	 * others on destroy.
	 */
	private com.lidroid.xutils.http.HttpHandler<String> pendingRequest;
	
    String extraValue;
    RotateAnimation rotateAnimation;
    
    /** 各数据请求的完成标识 **/
    boolean isDetailLoaded = false;
    boolean isSimilarLoaded = false;
    boolean isReaderLoaded = false;
    boolean isTopCommentsLoaded = false;
    
    /**
     * Cleared in clearData together with the book and comment lists.
     */
    HashMap<String,List<ReplyBean>> tagMap = new HashMap<String, List<ReplyBean>>();
    com.lidroid.xutils.http.HttpHandler<String> voteHandle;
    ArrayList<BookMeta> authorBooks = new ArrayList<BookMeta>();

	String sortType = "t3";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);
		// The layout must be set before setupTitleBar and bindViews, because both look up views in
		// it.
		setContentView(R.layout.activity_novel_detail_layout);
		setupTitleBar();
		bindViews();//UI实例化
		
		// uid is read before any request, because collect, recommend and vote send it as a body
		// parameter.
		uid = AppContext.getString("uid");
		showImage = AppContext.getBoolean("isShowImage");
		isPromptColl = AppContext.getBoolean("isPromptColl");
		// getExtras() is dereferenced directly, so the launching intent must carry extras with
		// "bid" and "cate_id".
		novelId = getIntent().getExtras().getString("bid");
		cateId = getIntent().getExtras().getString("cate_id");
	
		// The four loads run in parallel and may finish in any order; onAllLoaded waits on all
		// their flags before closing the dialog.
		if (isNetworkConnected())
		{
			loadDetail();
			loadSimilarBooks(true);
			loadReaderList(true);
			loadTopComments();
		}
		else
		{
			// In the offline state the content and bottom bar are hidden and only the refresh
			// button shows; the network_refresh case in onClick reverses this.
			swipeRefreshLayout.setVisibility(View.GONE);
			bottomTabLayout.setVisibility(View.GONE);
			networkRefreshBtn.setVisibility(View.VISIBLE);
			ToastUtil.showToast(this, R.string.network_error, Toast.LENGTH_SHORT);
		}

		// The list item listeners are attached in both branches, so they are in place once data
		// arrives after a later refresh.
		bindItemClickListeners();
		ShareHelper.init(this);
	}

	
	/**
	 * Posts uid, app id and book id to the collect endpoint. DetailCheckCallback handles the
	 * reply, and the handle is kept so the request can be cancelled.
	 */
	private void collectBook()
	{
		HttpUtils httpRequest = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("app_id", AppConfig.getInstance().getAppId());
		params.addBodyParameter("bid", novelId);
		collectHandle = httpRequest.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().collectUrl, params, new DetailCheckCallback(this));
	}
	
	/**
	 * Empties every list and the reply map before a full reload. Each collection is checked for
	 * null first.
	 */
	final void clearData()
	{
		if (detailList != null)
		{
			detailList.clear();
		}
		
		if (similarBooks != null)
		{
			similarBooks.clear();
		}
		
		if (readerBooks != null)
		{
			readerBooks.clear();
		}
		
		if (authorBooks != null)
		{
			authorBooks.clear();
		}
		
		if (tagMap != null) {
			tagMap.clear();
		}

	}

	/**
	 * 取消数据请求
	 */
	private void cancelRequests()
	{
		// Each handle is checked for null because some requests, such as collect, vote or
		// recommend, are sent only after a user action and may never have started.
		if (detailHandle != null)
			detailHandle.cancel();

		if (topCommentsHandle != null)
			topCommentsHandle.cancel();

		if (similarBooksHandle != null)
			similarBooksHandle.cancel();

		if (readerListHandle != null)
			readerListHandle.cancel();

		if(collectHandle != null)
			collectHandle.cancel();
		
		if(recommendHandle != null)
			recommendHandle.cancel();
		
		if(authorBooksHandle != null)
			authorBooksHandle.cancel();

		if (voteHandle != null)
			voteHandle.cancel();

		if(pendingRequest != null)
			pendingRequest.cancel();
	}

	/**
	 * 绑定列表点击事件
	 */
	private void bindItemClickListeners()
	{
		// Each listener gets a reference to this activity so it can act on the screen's state.
		similarHotGridView.setOnItemClickListener(new RelatedBookClickListener(this));
		
		readerGridView.setOnItemClickListener(new RecommendItemClickListener(this));
		commentListView.setOnItemClickListener(new CommentItemClickListener(this));
		authorBookListView.setOnItemClickListener(new NovelItemClickListener(this));//作者作品列表监听

	}


	@Override
	protected void onResume()
	{
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		// uid is read again on every resume so that a login done on another screen, for example
		// after gotoLogin, is used by the next request.
		uid = AppContext.getString("uid");
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	
	
	private void bindViews()
	{
		imageLoader = ImageLoaderHelper.getImageLoader();
		displayOptions = ImageLoaderHelper.getDisplayOptions();
		
		/**头部布局**/
		headerView = getLayoutInflater().inflate(R.layout.view_novel_detail_layout_header, null);
		// Most views are looked up in headerView rather than in the activity, since the header is
		// inflated separately and only joins the window through addHeaderView.
		detailListView = (ListView)findViewById(R.id.book_detail_listview);
		bookCoverImg = (ImageView)headerView.findViewById(R.id.book_cover_img);
		bookDirectoryLayout = (RelativeLayout)headerView.findViewById(R.id.book_directory_rl);//查看目录
		
		bookNameTv = (TextView)headerView.findViewById(R.id.book_name_tv);
		bookIntroTv = (TextView)headerView.findViewById(R.id.book_intro_tv);
		bookAuthorTv = (TextView)headerView.findViewById(R.id.book_author_tv);
		bookClickTv = (TextView)headerView.findViewById(R.id.book_click_tv);
		bookTypeTv = (TextView)headerView.findViewById(R.id.book_type_tv);
		bookIntroBtn = (ImageView)headerView.findViewById(R.id.book_intro_btn);
		commentLayout = (RelativeLayout)headerView.findViewById(R.id.comment_rl);
		commentTopLayout = (RelativeLayout)headerView.findViewById(R.id.comment_top_rl);
		updateChapterTv = (TextView)headerView.findViewById(R.id.update_chapter_tv);
		commentNumTv = (TextView)headerView.findViewById(R.id.comment_num_tv);
		commentListView = (MyListView)headerView.findViewById(R.id.comment_listview);
		commentMoreLayout = (RelativeLayout)headerView.findViewById(R.id.comment_more_rl);//查看更多
		novelDetailLayout = (RelativeLayout)headerView.findViewById(R.id.novel_detail_rl);
		commentCountTv = (TextView)headerView.findViewById(R.id.comment_count_tv);
		exceptionalCountTv = (TextView)headerView.findViewById(R.id.exceptional_count_tv);//打赏数量
		fansCountTv = (TextView)headerView.findViewById(R.id.fans_count_tv);
		bookPriceWordsTv = (TextView)headerView.findViewById(R.id.book_price_words_tv);
		
		/**底部布局**/
		downLayout  = (LinearLayout)findViewById(R.id.down_ll);
		tryReadLayout  =(LinearLayout)findViewById(R.id.try_read_ll);
		orderLayout = (LinearLayout)findViewById(R.id.order_ll);
		exceptionalLayout =  (LinearLayout)findViewById(R.id.exceptional_ll);
		bottomTabLayout = (LinearLayout)findViewById(R.id.bottom_tab_ll);
		
		signInLayout = (LinearLayout)headerView.findViewById(R.id.sign_in_layout);
		
		similarHotGridView = (GridView)headerView.findViewById(R.id.the_similar_hot_gridview);//热点相关
		readerGridView = (GridView)headerView.findViewById(R.id.the_reader_gridview);//大家都在看列表
		
		similarHotMoreLayout = (RelativeLayout)headerView.findViewById(R.id.the_similar_hot_more_rl);//热点查看更多
		
		authorBookMoreLayout = (RelativeLayout)headerView.findViewById(R.id.author_book_more_rl);//作者作品查看更多
		
		newUpdateTimeTv = (MarqueeText)headerView.findViewById(R.id.book_newupdate_time_tv);
		moreCommentsTv = (TextView)headerView.findViewById(R.id.more_comments_tv);
		
        bookRecommendLayout = (RelativeLayout)headerView.findViewById(R.id.book_recommend_ll);//我要举荐
        
        authorBookLayout = (LinearLayout)headerView.findViewById(R.id.author_book_ll);	
		userReadedLayout = (LinearLayout)headerView.findViewById(R.id.user_readed_ll);//大家都在看的背景布局
		similarHotLayout = (LinearLayout)headerView.findViewById(R.id.similar_hot_ll);
		
		authorBookView = headerView.findViewById(R.id.author_book_view);
		
		authorBookListView = (MyListView)headerView.findViewById(R.id.author_book_listview);
		
		authorBookListLayout = (RelativeLayout)headerView.findViewById(R.id.author_book_list_rl);
		
		bookExceptionalLayout = (RelativeLayout)headerView.findViewById(R.id.book_exceptional_ll);
		bookFansLayout = (RelativeLayout)headerView.findViewById(R.id.book_fans_ll);
		
		bookScoreTv = (TextView)headerView.findViewById(R.id.book_score_tv);
		score1Img = (ImageView)headerView.findViewById(R.id.score_1_iv);
		score2Img = (ImageView)headerView.findViewById(R.id.score_2_iv);
		score3Img = (ImageView)headerView.findViewById(R.id.score_3_iv);
		score4Img = (ImageView)headerView.findViewById(R.id.score_4_iv);
		score5Img = (ImageView)headerView.findViewById(R.id.score_5_iv);
		networkRefreshBtn = (Button)findViewById(R.id.network_refresh);
		// Every clickable view here shares the activity as its listener, and onClick tells them
		// apart by id.
		networkRefreshBtn.setOnClickListener(this);
		
		bookExceptionalLayout.setOnClickListener(this);
		bookFansLayout.setOnClickListener(this);
		authorBookListLayout.setOnClickListener(this);
		bookRecommendLayout.setOnClickListener(this);
		similarHotMoreLayout.setOnClickListener(this);
		authorBookMoreLayout.setOnClickListener(this);
		signInLayout.setOnClickListener(this);
		commentTopLayout.setOnClickListener(this);
		commentMoreLayout.setOnClickListener(this);
		novelDetailLayout.setOnClickListener(this);
		bookDirectoryLayout.setOnClickListener(this);
		downLayout.setOnClickListener(this);
		tryReadLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		exceptionalLayout.setOnClickListener(this);
		bookIntroBtn.setOnClickListener(this);
		// The extend icon matches the initial folded state in isIntroFolded.
		bookIntroBtn.setImageResource(R.drawable.content_extend);//设置初始状态
		bookIntroTv.setOnClickListener(this);
		
		// The header is added before setAdapter; on older Android releases, adding a header after
		// the adapter is set throws.
		detailListView.addHeaderView(headerView);
		
		 ListView listview = detailListView;
		 // All page content lives in the header, and the ListView acts as the scrolling container.
		 EmptyListAdapter listAdapter = new EmptyListAdapter(this);
		 listview.setAdapter(listAdapter);
      
      swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.book_detail_swiperefreshlayout);//下拉刷新相关
  	  swipeRefreshLayout.setColorScheme(R.color.button_color, R.color.button_color, R.color.button_color, R.color.button_color);
  	  // A pull gesture is handed to NovelDetailRefreshListener; stopRefreshing turns the spinner
  	  // off again.
  	  swipeRefreshLayout.setOnRefreshListener(new NovelDetailRefreshListener(this));
	}
	
	/**
	 * 结束下拉刷新状态
	 */
	final void stopRefreshing()
	{
		// The shared static status is reset here as well as in onDestroy. The null check covers
		// calls made before the layout is bound.
		NOVEL_DETAIL_STATUS = 0;
		if (swipeRefreshLayout != null)
		{
			swipeRefreshLayout.setRefreshing(false);
			swipeRefreshLayout.setEnabled(true);
		}
	}
	
	
	@Override
	public void onClick(View v)
	{
		
		// Created for every click but only used by cases that call setClass on it; the other cases
		// build their own intents.
		Intent nextIntent = new Intent();
		switch (v.getId()) 
		{
		case R.id.book_intro_tv:
			// Each tap flips the fold state and swaps the icon between contract and extend; the
			// folded branch caps the intro at five lines.
			if(isIntroFolded)
			{
				isIntroFolded = false;
				bookIntroTv.setEllipsize(TextUtils.TruncateAt.END);
				bookIntroTv.setSingleLine(isIntroFolded);
				bookIntroBtn.setImageResource(R.drawable.content_contract);
			}
			else
			{
				isIntroFolded = true;
				bookIntroTv.setMaxLines(5);
				bookIntroBtn.setImageResource(R.drawable.content_extend);
			}
			
			break;
		case R.id.down_ll:
			// "3".equals is also safe when revenueType is still null because the detail has not
			// loaded; in that case the per-chapter download screen opens.
			if("3".equals(revenueType))
			{
				Intent intent = new Intent(this,Buy_Pandect_Act.class);
				intent.putExtra("title", "书籍下载");
				intent.putExtra("novelId", novelId);
				intent.putExtra("chapterCounts", chapterCount);
				intent.putExtra("bookName", bookName);
				intent.putExtra("cover",cover);
				intent.putExtra("authorname", authorName);
				intent.putExtra("novelintro", novelIntro);
				startActivity(intent);
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			}
			else
			{
				Intent intent = new Intent(this, DownLoad_Act.class);
				intent.putExtra("novelId", novelId);
				intent.putExtra("bookName", bookName);
				intent.putExtra("chapterCounts", chapterCount);
				// No book object is set here (novel stays null), so the next screen reads the
				// cover, author and intro from these extras.
				intent.putExtra("cover",cover);
				intent.putExtra("authorname", authorName);
				intent.putExtra("novelintro", novelIntro);
				// collectState is turned into the "0" or "1" flag that the next screen reads as
				// "isfav".
				if ("no".equals(collectState))
				{
					intent.putExtra("isfav", "0");
				}
				else
				{
					intent.putExtra("isfav", "1");
				}

				Bundle bundleObject = new Bundle();
				bundleObject.putSerializable("novelObj", novel);
				intent.putExtras(bundleObject);
				startActivity(intent);
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			}
			
			break;
		case R.id.try_read_ll:
			// Any network type other than 0 counts as online here.
			if (NetworkHelper.getNetworkType(this) != 0)
			{
				// A saved chapter id is stored under the book name as shown on screen; 0 means
				// none, so reading starts at firstChapterId. For example, a stored 1234 becomes
				// the string "1234" through concatenation with "", and the trim() call only
				// applies to that empty literal.
				if(AppContext.getInt(bookNameTv.getText().toString(), 0) == 0){
					gotoReader(firstChapterId,false);
				}else{
					gotoReader(AppContext.getInt(bookNameTv.getText().toString(), 0)+"".trim(),false);
				}
				
				ArrayUtil.markReadAction(2);
			}
			else
			{
				ToastUtil.showToast(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
			}

			break;

		case R.id.order_ll:
			
			// Uses the same revenueType split as the download case, with the subscription title on
			// the bundle purchase screen.
			if("3".equals(revenueType))
			{
				Intent intent = new Intent(this,Buy_Pandect_Act.class);
				intent.putExtra("title", "书籍订阅");
				intent.putExtra("novelId", novelId);
				intent.putExtra("chapterCounts", chapterCount);
				intent.putExtra("bookName", bookName);
				intent.putExtra("cover",cover);
				intent.putExtra("authorname", authorName);
				intent.putExtra("novelintro", novelIntro);
				startActivity(intent);
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			}
			else{
				Intent intent = new Intent(this, Order_Chapter_Act.class);
				intent.putExtra("novelId", novelId);
				intent.putExtra("bookName", bookName);
				intent.putExtra("chapterCounts", chapterCount);
				// No book object is set here (novel stays null), so the next screen reads the
				// cover, author and intro from these extras.
				intent.putExtra("cover",cover);
				intent.putExtra("authorname", authorName);
				intent.putExtra("novelintro", novelIntro);
				if ("no".equals(collectState))
				{
					intent.putExtra("isfav", "0");
				}
				else
				{
					intent.putExtra("isfav", "1");
				}

				Bundle bundleObject = new Bundle();
				bundleObject.putSerializable("novelObj", novel);
				intent.putExtras(bundleObject);
				startActivity(intent);
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			}
			

			break;

		case R.id.exceptional_ll:
			bottomTabLayout.setVisibility(View.VISIBLE);
			//打赏列表
			showExceptionalDialog();

			break;
		case R.id.network_refresh:

			// A full reload: clearData runs before the four loads so their results fill empty
			// lists.
			if (isNetworkConnected())
			{
				// The page hidden while offline shows again.
				swipeRefreshLayout.setVisibility(View.VISIBLE);
				bottomTabLayout.setVisibility(View.VISIBLE);
				networkRefreshBtn.setVisibility(View.GONE);
				clearData();
				loadDetail();
				loadTopComments();
				loadSimilarBooks(true);
				loadReaderList(true);
			}
			else
			{
				swipeRefreshLayout.setVisibility(View.GONE);
				bottomTabLayout.setVisibility(View.GONE);
				networkRefreshBtn.setVisibility(View.VISIBLE);
				ToastUtil.showToast(this, R.string.network_error, Toast.LENGTH_SHORT);
				// The spinner is stopped here too, since no load will arrive to end it.
				stopRefreshing();
			}

			break;
			
		case R.id.cancel_exceptional_btn:
			bottomTabLayout.setVisibility(View.VISIBLE);
			break;

		case R.id.recharge_exceptional_btn://充值
			nextIntent.setClass(this, Recharge_Act.class);
			startActivity(nextIntent);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			
			break;

		case R.id.book_directory_rl:

			nextIntent.setClass(this, Novel_Directory_Act.class);
			nextIntent.putExtra("bid", novelId);
			nextIntent.putExtra("chapterNum",chapterCount);
			nextIntent.putExtra("novelName", bookName);
			startActivity(nextIntent);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			break;
			
		case R.id.load_error_btn:

			// A retry from the error button: it reloads the four parts when online, otherwise it
			// shows the network toast.
			if (isNetworkConnected())
			{
				loadDetail();
				loadSimilarBooks(true);
				loadReaderList(true);
				loadTopComments();
				
			}
			else
			{
				ToastUtil.showToast(this, R.string.network_error, Toast.LENGTH_SHORT);
			}

			break;
			
		case R.id.book_recommend_ll://我要推荐
			
			// An empty stored uid counts as not logged in and leads to the login screen instead of
			// the recommend request.
			if("".equals(AppContext.getString("uid")))
			{
				gotoLogin();
			}
			else
			{
				requestRecommendBook();
				
			}
			break;
			
		case R.id.book_exceptional_ll://打赏
			nextIntent.setClass(this, Book_Exceptional_Act.class);
			nextIntent.putExtra("bid", novelId);
			startActivity(nextIntent);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			break;
			
		case R.id.book_fans_ll://粉丝
			nextIntent.setClass(this, Book_Fans_Act.class);
			nextIntent.putExtra("bid", novelId);
			startActivity(nextIntent);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			break;
			
		case R.id.comment_top_rl://写评论
			openPublishComment();
			break;

		case R.id.comment_more_rl://查看更多
			nextIntent.setClass(this, Whole_Comment_Act.class);
			nextIntent.putExtra("bid", novelId);
			nextIntent.putExtra("authorName", authorName);
			nextIntent.putExtra("bookName", bookName);
			nextIntent.putExtra("bookCover", cover);
			nextIntent.putExtra("comments_num", commentNumTv.getText().toString());
			nextIntent.putExtra("recomm_num", recommendNum);
			nextIntent.putExtra("exceptional_num",exceptionalNum);
			nextIntent.putExtra("authorId", authorId);
			
			startActivity(nextIntent);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			break;
		
		// Opens the author's first book in a new detail screen and finishes this one, so the
		// detail pages do not pile up. authorBooks must hold at least one entry when this view is
		// tapped.
		case R.id.author_book_list_rl:
			nextIntent.setClass(this, Novel_Detail_Act.class);
			nextIntent.putExtra("bid", authorBooks.get(0).getBid());
			nextIntent.putExtra("cate_id", authorBooks.get(0).getCateId());
			startActivity(nextIntent);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
            finish();
			break;
			
			
		case R.id.author_book_more_rl:
			nextIntent.setClass(this, Rank_More_Act.class);
			nextIntent.putExtra("TITLE", "作者作品");
			// The author-books endpoint is passed as FLAG, together with the author id and name,
			// so the list screen can page that author's works.
			nextIntent.putExtra("FLAG", AppConfig.getInstance().authorBooksUrl);
			nextIntent.putExtra("ISTYPE", "YES");
			nextIntent.putExtra("authorId", authorId);
			nextIntent.putExtra("authorName", authorName);
			startActivity(nextIntent);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			break;
			
			
		case R.id.the_similar_hot_more_rl:
			
			if (isNetworkConnected())
			{
				// For example, offset 0 becomes 3, the list is emptied, and the next three similar
				// books replace the shown ones. The false argument is forwarded to the callback as
				// its show_toast flag.
				similarOffset = similarOffset + similarPageSize;
				if (similarBooks != null)
					similarBooks.clear();
				loadSimilarBooks(false);
			}
			else
			{
				ToastUtil.showToast(this, R.string.network_error, Toast.LENGTH_SHORT);
			}
			
			break;

			
		default:
			break;
		}
		
	}

	/**
	 * 跳转到发表评论
	 */
	protected void openPublishComment()
	{
		// Only the book id is passed; the publish screen gets everything else it needs on its own.
		Intent i = new Intent();
		i.setClass(this, Published_Comments_Act.class);
		i.putExtra("bookId", novelId);
		startActivity(i);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);

	}



	/**
	 * 查询章节信息
	 */
	public void loadChapterInfo(int flag)
	{
		// Offset 0, page size 1 and ascending order ask for just the first chapter. flag is passed
		// through unchanged to BookTypeCallback, which handles the reply.
		HttpUtils httpRequest = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("bid", novelId);
		params.addBodyParameter("offset", "0");
		params.addBodyParameter("page_size", "1");
		params.addBodyParameter("order", "asc");
		httpRequest.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().chapterListUrl, params, new BookTypeCallback(this, flag));
	}

	/**
	 * 我要推荐
	 */
	private void requestRecommendBook()
	{
		// Unlike showLoading, this dialog stays cancellable, and RecommendCancelListener reacts
		// when the user dismisses it.
		loadingDialog = new LoadingDialog(this, R.style.Dialog, "正在加载中");
		loadingDialog.show();
		loadingDialog.setOnCancelListener(new RecommendCancelListener(this));

		HttpUtils httpRequest = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("app_id", AppConfig.getInstance().getAppId());
		params.addBodyParameter("bid", novelId);
		recommendHandle = httpRequest.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().recommendUrl, params, new RecommendBookCallback(this));
	}

	/**
	 * 跳转到阅读器
	 */
	private void gotoReader(String chapterId,boolean b)
	{
		// The cache path is the download directory plus "novelcache/" plus the book id; the extra
		// adds a trailing slash. For example, id "42" gives ".../novelcache/42/".
		String filePath = StorageManager.getInstance().getDownloadDir() + "novelcache/" + novelId;

		Intent i = new Intent(this, NovelPager_Act.class);
		i.putExtra("filePath", filePath + "/");
		i.putExtra("novelId", novelId);
		i.putExtra("bookName", bookName);
		i.putExtra("chapterId", chapterId);
		i.putExtra("cover", cover);
		i.putExtra("authorname", authorName);
		i.putExtra("novelintro", novelIntro);
		// The "needPostion" extra is added only when b is true; every call in this class passes
		// false.
		if(b)
			i.putExtra("needPostion", "true");
		i.putExtra("novelshortintro", novelIntro);
		i.putExtra("chapterCounts",chapterCount);
		Bundle bundleObject = new Bundle();
		bundleObject.putSerializable("novelObj", novel);
		i.putExtras(bundleObject);
		// Saves the category under the book id as key in AppContext before the reader opens.
		AppContext.putString(novelId, cateId);
		startActivity(i);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	/**
	 * 用户登录 跳转
	 */
	final void gotoLogin()
	{
		Intent i = new Intent();
		i.setClass(this, User_Login_Act.class);
		startActivity(i);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);

	}

	/**
	 * 设置标题栏
	 */
	private void setupTitleBar()
	{
		// initViews has to run first so the title bar views exist before their text, visibility
		// and listeners are set.
		initViews();

		setTitleText((CharSequence) "书籍详情");
		setTopRightVisible(false);
		setRightTitleVisible(true);
		setTopRightMoreVisible(true);
		// The right button shows the share image; its click goes to DetailDownloadClickListener,
		// and the extra "more" button goes to DetailOptionClickListener.
		setTopRightBackground(R.drawable.share_img);

		setLeftClickListener(new DetailBackClickListener(this));
		
		setTopRightClickListener(new DetailDownloadClickListener(this));
		
		setTopRightMoreClickListener(new DetailOptionClickListener(this));
		
	}

	/***
	 * 分享
	 */
	final void shareBook()
	{
		// Sharing needs a stored, non-empty uid; otherwise only the login toast is shown.
		if (!"".equals(AppContext.getString("uid")) && AppContext.getString("uid") != null)
		{
			ShareDialog sd = new ShareDialog(R.style.Dialog, this, novelId, novelIntro, cover, bookName, "shareBook");
			sd.show();
		}
		else
		{
			ToastUtil.showToast(this, getResources().getString(R.string.login_toast), Toast.LENGTH_SHORT);

		}

	}

	
	/* 显示弹出菜单 */
	protected void showPopMenu(View v)
	{
		// The popup and its single sign-in item are built on the first call and reused afterwards.
		// Its width is a third of the screen width, for example 360 px on a 1080 px wide display.
		if (popWindow == null)
		{
			popView = LayoutInflater.from(this).inflate(R.layout.pop_more_layout, null);
			popListView = (ListView)popView.findViewById(R.id.pop_lv);
			ArrayList<String> data = new ArrayList<String>();
			data.add("签 到");
			popAdapter = new PopMoreAdapter(this, data);
			popListView.setAdapter(popAdapter);

			popWindow = new PopupWindow(popView, getWindowManager().getDefaultDisplay().getWidth() / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// A background drawable has to be set for a focusable PopupWindow to close on an outside
		// touch or the back key on older Android releases.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setFocusable(true);


		// Drops 8 dp below the anchor. The dismiss and item listeners are set again on every show.
		popWindow.showAsDropDown(v, 0, DensityUtil.dpToPx(this, 8F));
		popWindow.setOnDismissListener(new NovelDetailPopupDismissListener(this));
		popListView.setOnItemClickListener(new PopupItemClickListener(this));

	}

	/**
	 * 评论
	 */
	protected void commentIfLoggedIn()
	{
		// Offline shows the network toast, and a missing uid leads to login; only a logged-in,
		// online user reaches the action call.
		if (isNetworkConnected())
		{
			if (!"".equals(AppContext.getString("uid")) && AppContext.getString("uid") != null)
			{
				unusedAction();
			}
			else
			{
				gotoLogin();
			}
		}
		else
		{
			ToastUtil.showToast(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
		}
	}

	private void unusedAction()
	{
	}


	/**
	 * 图书详情
	 */
	public void loadDetail()
	{
		// The loading dialog opens before the detail request and is closed by onAllLoaded or
		// dismissLoading.
		showLoading();
		HttpUtils httpRequest = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("bid", novelId);
		detailHandle = httpRequest.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().bookDetailUrl, params, new DetailInfoCallback(this));
	}

	/**
	 * 更新评星
	 */
	protected void updateScore(String score)
	{
		
		 // Double.valueOf throws on null or non-numeric text. Only the whole values 0 to 5 match a
		 // branch, so "4" lights four stars, while "3.5" matches none and the stars keep their
		 // previous look.
		 double scores = Double.valueOf(score);//强制转化为double数值
		if (scores == 0)
		{
			score1Img.setBackgroundResource(R.drawable.star_unselected);
			score2Img.setBackgroundResource(R.drawable.star_unselected);
			score3Img.setBackgroundResource(R.drawable.star_unselected);
			score4Img.setBackgroundResource(R.drawable.star_unselected);
			score5Img.setBackgroundResource(R.drawable.star_unselected);
		}
		else if (scores == 1)
		{
			score1Img.setBackgroundResource(R.drawable.star_selected);
			score2Img.setBackgroundResource(R.drawable.star_unselected);
			score3Img.setBackgroundResource(R.drawable.star_unselected);
			score4Img.setBackgroundResource(R.drawable.star_unselected);
			score5Img.setBackgroundResource(R.drawable.star_unselected);
		}
		else if (scores == 2)
		{
			score1Img.setBackgroundResource(R.drawable.star_selected);
			score2Img.setBackgroundResource(R.drawable.star_selected);
			score3Img.setBackgroundResource(R.drawable.star_unselected);
			score4Img.setBackgroundResource(R.drawable.star_unselected);
			score5Img.setBackgroundResource(R.drawable.star_unselected);
		}
		else if (scores == 3)
		{
			score1Img.setBackgroundResource(R.drawable.star_selected);
			score2Img.setBackgroundResource(R.drawable.star_selected);
			score3Img.setBackgroundResource(R.drawable.star_selected);
			score4Img.setBackgroundResource(R.drawable.star_unselected);
			score5Img.setBackgroundResource(R.drawable.star_unselected);
		}
		else if (scores == 4)
		{
			score1Img.setBackgroundResource(R.drawable.star_selected);
			score2Img.setBackgroundResource(R.drawable.star_selected);
			score3Img.setBackgroundResource(R.drawable.star_selected);
			score4Img.setBackgroundResource(R.drawable.star_selected);
			score5Img.setBackgroundResource(R.drawable.star_unselected);
		}
		else if (scores == 5)
		{
			score1Img.setBackgroundResource(R.drawable.star_selected);
			score2Img.setBackgroundResource(R.drawable.star_selected);
			score3Img.setBackgroundResource(R.drawable.star_selected);
			score4Img.setBackgroundResource(R.drawable.star_selected);
			score5Img.setBackgroundResource(R.drawable.star_selected);
		}

	}

	
	/**
	 * 打赏（赞赏）框
	 */
	public void showExceptionalDialog()
	{
			// A new dialog is built on every call; it is anchored at the bottom and stretched to
			// full width with no padding.
			Dialog dialog = new Dialog(this, R.style.Dialog);
			LayoutInflater inflater = LayoutInflater.from(this);
			View v = inflater.inflate(R.layout.exceptional_bottom_dialog, null);
			dialog.setCancelable(true);

			Window dialogWindow = dialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialogWindow.setWindowAnimations(R.style.dialogStyle);
			dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(lp);
			dialog.setContentView(v);
			dialog.show();

			// These views belong to the dialog's own layout, so the fields point at the newest
			// dialog each time it opens.
			exceptionalGridView = (GridView)v.findViewById(R.id.exceptional_gridview);
			cancelExceptionalBtn = (Button)v.findViewById(R.id.cancel_exceptional_btn);//取消
			rechargeExceptionalBtn = (Button)v.findViewById(R.id.recharge_exceptional_btn);//充值打赏
			userBalanceTv = (TextView)v.findViewById(R.id.user_balance_tv);//温馨提示：您的余额为：xxx
			consumeEt = (EditText)v.findViewById(R.id.consume_et);//赞赏金额
			consumeShowTv = (TextView)v.findViewById(R.id.consume_show_tv);//赞赏金额：xxx新华币。
			final ExceptionalAmountAdapter mTCSAdpter = new ExceptionalAmountAdapter(this);
			exceptionalGridView.setAdapter(mTCSAdpter);
			// The first amount starts out selected. This matches the default exceptionalPrice
			// shown in consumeShowTv.
			mTCSAdpter.setSelectedPosition(0);
			
			// A logged-in user sees the stored money and score balances; both branches show the
			// current exceptionalPrice as the amount.
			if (!"".equals(AppContext.getString("uid")) && AppContext.getString("uid") != null)
			{
				userBalanceTv.setText("温馨提示：您的余额为" + AppContext.getString("money") + "新华币，"
						+ AppContext.getString("score") + " 积分");
				consumeShowTv.setText(exceptionalPrice + "新华币");
			}
			else
			{
				userBalanceTv.setText("温馨提示：您还没有登录！");
				consumeShowTv.setText(exceptionalPrice + "新华币");
			}
			
			// Sets the action button label from the balance before any amount is changed; the
			// amount listeners below can change exceptionalPrice afterwards.
			updateCoinBalance();
			
			cancelExceptionalBtn.setOnClickListener(new DialogDismissListener(this, dialog));
			
			// The recharge button gets its own listener with the dialog, so its label decides
			// between tipping and recharging there, not in the activity's onClick.
			rechargeExceptionalBtn.setOnClickListener(new DonateClickListener(this, dialog));
			 
			exceptionalGridView.setOnItemClickListener(new DonateAmountItemClickListener(this, mTCSAdpter));
			
			consumeEt.addTextChangedListener(new DonateAmountTextWatcher(this));

	}

	/**
	 * 打赏 根据余额切换按钮文字
	 */
	final void updateCoinBalance()
	{
		// A missing or empty balance is stored as "0" first, so the integer parse below does not
		// fail on empty text.
		if ("".equals(AppContext.getString("money")) || AppContext.getString("money") == null)
		{
			AppContext.putString("money", "0");
		}
		// Both values must be integer strings. For example, a balance of 80 against a price of 100
		// shows the recharge label, and 150 shows the tip label.
		if (Integer.valueOf(AppContext.getString("money")) >= Integer.valueOf(exceptionalPrice))
		{
			rechargeExceptionalBtn.setText("打赏");
		}
		else
		{
			rechargeExceptionalBtn.setText("充值");
		}

	}

	/**
	 * 点赞
	 */
	void requestVote(String type)
	{
		// The loading dialog stays cancellable, and DetailCancelListener reacts to a cancel while
		// the vote is pending.
		loadingDialog = new LoadingDialog(this, R.style.Dialog, "正在加载中");
		loadingDialog.show();
		loadingDialog.setOnCancelListener(new DetailCancelListener(this));

		HttpUtils httpRequest = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("bid", novelId);
		params.addBodyParameter("uid", uid);
		// The app id is sent under the parameter name "app_uid" here, while collect and recommend
		// send it as "app_id".
		params.addBodyParameter("app_uid", AppConfig.getInstance().getAppId());
		params.addBodyParameter("type", type);

		voteHandle = httpRequest.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().voteUrl, params, new VoteCallback(this));
	}

	/**
	 * 显示载入框
	 */
	private void showLoading()
	{
		// Not cancellable, so the user cannot close it while the page data is still loading. Each
		// call replaces the loadingDialog reference.
		loadingDialog = new LoadingDialog(this, R.style.Dialog, "正在加载中");
		loadingDialog.show();
		loadingDialog.setCancelable(false);
		
	}

	/**
	 * 等待页面数据全部加载完成
	 */
	final void onAllLoaded()
	{
		// The dialog closes only when all four loads are done and the activity is not finishing.
		// stopRefreshing runs on every call, so the pull spinner stops after the first load that
		// reports in.
		if (loadingDialog != null && !Novel_Detail_Act.this.isFinishing())
			if (isDetailLoaded && isSimilarLoaded && isReaderLoaded && isTopCommentsLoaded)
			{
				loadingDialog.dismiss();
				loadingDialog = null;
				
			}
		stopRefreshing();
	}

	/**
	 * 关闭加载提示
	 */
	final void dismissLoading()
	{
		// The field is set to null after dismissing, so repeated calls do nothing.
		if (loadingDialog != null)
		{
			loadingDialog.dismiss();
			loadingDialog = null;
		}

	}

	/**
	 * 最新3条评论
	 */
	final void loadTopComments()
	{
		// Asks for the first three comments, offset 0 and page size 3, with order "1".
		HttpUtils httpRequest = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("bid", novelId);
		params.addBodyParameter("offset", "0");
		params.addBodyParameter("page_size", "3");
		params.addBodyParameter("order", "1");
		topCommentsHandle = httpRequest.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().topCommentsUrl, params, new NovelCommentsCallback(this));
	}

	/**
	 * 相关类似
	 */
	final void loadSimilarBooks(boolean show_toast)
	{
		// Sends the category with the current offset and page size, so a "more" tap fetches the
		// next page of similar books.
		HttpUtils httpRequest = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("cid", cateId);
		params.addBodyParameter("offset", String.valueOf(similarOffset));
		params.addBodyParameter("page_size", String.valueOf(similarPageSize));

		similarBooksHandle = httpRequest.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().similarBooksUrl, params, new SimilarHotBooksCallback(this,show_toast));
	}



	/**
	 * 大家都在看
	 */
	final void loadReaderList(boolean b)
	{
		// Only the category is sent. b is forwarded to the callback unchanged.
		HttpUtils httpRequest = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("cid", cateId);
		readerListHandle = httpRequest.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().readerListUrl, params, new ReaderListBooksCallback(this,b));
	}
	
	
	/**
	 * 作者作品
	 */
	void loadAuthorBooks(String authorId)
	{
		HttpUtils httpRequest = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		// The author id is sent under the parameter name "uid", with offset 0 and page size 3, so
		// only the first three books come back.
		params.addBodyParameter("uid", authorId);
		params.addBodyParameter("offset", "0");
		params.addBodyParameter("page_size", "3");
		authorBooksHandle = httpRequest.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().authorBooksUrl, params, new RelatedBooksCallback(this));
	}
	
	
	@Override
	protected void onDestroy()
	{
		// Handles are passed to cancel() before the activity is torn down, so callbacks still pending
		// are less likely to reach a destroyed screen.
		cancelRequests();
		// Resets the shared static status when this screen goes away.
		NOVEL_DETAIL_STATUS = 0;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first key-down of a back press is handled; repeats of a held key fall through
		// to the default handling. Returning true consumes the key, so the default back action
		// does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			boolean isOk = isNetworkConnected();
			if (isOk)
			{
				// When online and the collect prompt is still on, closing goes through
				// handleCloseRequest; in every other case the screen finishes at once.
				if (!isPromptColl)
				{
					handleCloseRequest();
				}
				else
				{
					finish();
					overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
				}
			}
			else
			{
				finish();
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 关闭界面时的收藏处理
	 */
	final void handleCloseRequest()
	{
		// When "isPrompt" is set, the flag is cleared and the screen closes, so the next close
		// goes through collect handling again. Otherwise a logged-in user sends the collect
		// request, and a guest sees the collection dialog; neither path finishes the screen here.
		if (AppContext.getBoolean("isPrompt"))
		{
			AppContext.putBoolean("isPrompt", false);
			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
		}
		else
		{
			if (!"".equals(AppContext.getString("uid")) && AppContext.getString("uid") != null)
			{
				collectBook();
			}
			else
			{
				showCollectionDialog();
			}
		}
	}

	
	final void showCollectionDialog()
	{
		// The dialog gets the book id, the current uid and a listener back into this activity.
		CollectionDialog cd = new CollectionDialog(this, R.style.Dialog, novelId, uid, new ShareMenuListener(this));
		cd.show();
	}

	
	/**
	 * 发送书架列表刷新广播
	 */
	final void broadcastBookshelfRefresh()
	{
		// Receivers registered for the "BOOKSHELF" action get the extra bookshelf=refresh.
		Intent intent = new Intent("BOOKSHELF");
		intent.putExtra("bookshelf", "refresh");
		sendBroadcast(intent);
	}

	
}
