/*
 * Shows a purchase screen for a whole book. onCreate reads the book's details from the launching
 * intent, shows the stored balance and, when online, asks the server for every chapter in one
 * request. The buy button sends users with no stored uid to the login screen and otherwise posts a
 * whole-book purchase, with the chapter IDs joined into a comma list for the reply handler. Each
 * network reply goes to a handler object that receives this activity. chapters,
 * dismissLoadingDialog, queryChapterPrice and openReader are package-visible, so code outside the
 * class can reach them.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.ChapterListAdapter;
import com.normenix.reader.ui.bean.BookDetail;
import com.normenix.reader.ui.bean.Chapter;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.StorageManager;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;

public class Buy_Pandect_Act extends MainBaseActivity {

	private String authorName;
	private String bookName;
	private String cover;
	private String novelIntro;
	private TextView balanceText;
	TextView priceText;
	private Button buyButton;
	ListView chapterListView;
	ChapterListAdapter chapterAdapter;
	String novelId;
	String chapterCounts;
	private String title;
	private BookDetail novel;
	LoadingDialog loadingDialog;
	/**
	 * Holds the loaded chapters in reading order. Both purchase methods join the ID of every
	 * element, and openReader needs at least one element.
	 */
	ArrayList<Chapter> chapters = new ArrayList<Chapter>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_pandect_layout);

		// getExtras() must be non-null, so the launching intent has to carry extras; a missing key
		// leaves that field null.
		title = getIntent().getExtras().getString("title");
		novelId = getIntent().getExtras().getString("novelId");
		chapterCounts = getIntent().getExtras().getString("chapterCounts");

		cover = getIntent().getExtras().getString("cover");
		authorName = getIntent().getExtras().getString("authorname");
		novelIntro = getIntent().getExtras().getString("novelintro");
		bookName = getIntent().getExtras().getString("bookName");

		initToolbar();
		bindViews();
		// Without a network the chapter list is never requested, so chapters stays empty and a
		// later purchase passes an empty ID list to the pay handler.
		if (isNetworkConnected()) {
			loadAllChapters();
		} else {
			ToastUtil.show(this,
					getResources().getString(R.string.network_error), 0);
		}

	}

	/**
	 * 加载章节列表
	 */
	private void loadAllChapters() {
		showLoadingDialog("正在加载中···");
		HttpUtils httpRequester = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("bid", novelId);
		// Offset 0 with page_size set to the book's chapter count asks for the whole book as one
		// ascending page; for chapterCounts "120" that is up to 120 chapters from the start.
		params.addBodyParameter("offset", "0");
		params.addBodyParameter("page_size", chapterCounts);
		params.addBodyParameter("order", "asc");
		params.addBodyParameter("tag", "1");
		httpRequester.send(HttpMethod.POST, AppConfig.getInstance().chapterListUrl, params,
				new PandectLoadHandler(this));

	}

	private void showLoadingDialog(String message) {
		// Each call makes a new dialog and overwrites the field. The dialog cannot be cancelled,
		// so it stays until dismissLoadingDialog is called.
		loadingDialog = new LoadingDialog(this, R.style.Dialog, message);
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

	/**
	 * 初始化控件
	 */
	private void bindViews() {
		chapterListView = (ListView) findViewById(R.id.buy_lv);
		priceText = (TextView) findViewById(R.id.buy_price_tv);
		balanceText = (TextView) findViewById(R.id.buy_balance_tv);
		buyButton = (Button) findViewById(R.id.buyload_bt);

		buyButton.setOnClickListener(this);

		// An empty or missing stored balance shows as zero.
		if (!"".equals(AppContext.getString("money"))
				&& AppContext.getString("money") != null) {
			balanceText.setText(AppContext.getString("money")
					+ "新华币");
		} else {
			balanceText.setText("0 新华币");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buyload_bt:// 购买
			// A missing or empty uid means no one is logged in, so the login screen opens instead,
			// on top of this screen, which stays open.
			if ("".equals(AppContext.getString("uid"))
					|| AppContext.getString("uid") == null) {
				goToLogin();
			} else {
				buyNovel();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 按照书籍购买
	 */
	private void buyNovel() {
		showLoadingDialog("正在下载···");
		StringBuilder chapterIds = new StringBuilder();
		if (chapters.size() > 0) {
			// For chapter IDs 11, 12 and 13 the loop builds "11,12,13," and deleteCharAt drops the
			// last comma to give "11,12,13"; with no chapters the builder stays empty.
			for (int i = 0; i < chapters.size(); i++) {
				chapterIds.append(chapters.get(i).getChapterId() + ",");
			}
			chapterIds.substring(0, chapterIds.lastIndexOf(","));
			chapterIds.deleteCharAt(chapterIds.length() - 1);
		}
		// The whole-book purchase sends only the user, app and book IDs; the joined chapter IDs go
		// to the reply handler, not to the server.
		HttpUtils httpRequester = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", AppContext.getString("uid"));
		params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
		params.addBodyParameter("bid", novelId);
		httpRequester.send(HttpMethod.POST, AppConfig.getInstance().buyBookUrl, params,
				new PandectPayHandler(this, chapterIds));
	}

	/**
	 * 批量购买章节
	 */
	private void buySelectedChapters() {
		showLoadingDialog("正在下载···");
		StringBuilder chapterIds = new StringBuilder();
		if (chapters.size() > 0) {
			for (int i = 0; i < chapters.size(); i++) {
				chapterIds.append(chapters.get(i).getChapterId() + ",");
			}
			chapterIds.substring(0, chapterIds.lastIndexOf(","));
			chapterIds.deleteCharAt(chapterIds.length() - 1);
		}
		HttpUtils httpRequester = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", AppContext.getString("uid"));
		params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
		// Unlike buyNovel, this request names the chapters to buy in chapter_id rather than naming
		// the book.
		params.addBodyParameter("chapter_id", chapterIds.toString());
		httpRequester.send(HttpMethod.POST, AppConfig.getInstance().buyChapterUrl, params,
				new PandectUnlockHandler(this, chapterIds));
	}

	/**
	 * Posts the book ID with a comma list of chapter IDs in cid_list, the format the purchase
	 * methods build, and hands the reply to the download handler; it opens no dialog of its own.
	 */
	void queryChapterPrice(String chapterIds) {
		HttpUtils httpRequester = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("bid", novelId);
		params.addBodyParameter("cid_list", chapterIds);
		httpRequester.send(HttpMethod.POST, AppConfig.getInstance().chapterIdsUrl, params,
				new PandectDownloadHandler(this));

	}

	/**
	 * 打开阅读器
	 */
	final void openReader() {
		// The reader gets the book's cache folder with a trailing slash, for example the download
		// dir plus "novelcache/42/" for book 42.
		String path = StorageManager.getInstance().getDownloadDir()
				+ "novelcache/" + novelId;
		// 打开阅读器
		Intent intent = new Intent(this, NovelPager_Act.class);
		intent.putExtra("filePath", path + "/");
		intent.putExtra("novelId", novelId);
		intent.putExtra("bookName", bookName);
		intent.putExtra("chapterCounts", chapterCounts);
		// Reading starts at the first loaded chapter, so chapters must hold at least one element
		// here or get(0) throws.
		intent.putExtra("chapterId", chapters.get(0).getChapterId());
		Bundle bundle = new Bundle();
		bundle.putSerializable("novelObj", novel);
		intent.putExtras(bundle);
		intent.putExtra("cover", cover);
		intent.putExtra("authorname", authorName);
		intent.putExtra("novelintro", novelIntro);

		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
		// Finishing removes the purchase screen, so going back from the reader does not return
		// here.
		finish();
	}

	private void goToLogin() {
		Intent intent = new Intent();
		intent.setClass(this, User_Login_Act.class);
		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent.onResume and onPause are paired so the analytics library can time each
		// visit to this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化标题栏组件<br>
	 */
	private void initToolbar() {
		initViews();
		setTitleText((CharSequence) title);
		setTopRightVisible(true);
		setRightTitleVisible(true);
		setLeftClickListener(new PandectBackListener(this));
	}
}
