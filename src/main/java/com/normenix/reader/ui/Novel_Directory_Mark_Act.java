/*
 * Shows a novel's chapter directory and a bookmark tab, fetches chapter lists from the
 * chapter-list URL, and hands the chosen chapter back to the calling activity instead of opening
 * the reader itself. onCreate reads the book's metadata from the launching intent's extras, then
 * loads chapters only when a network is available. The two tab buttons swap which layout is
 * visible, and each switch to the bookmark tab starts a BookmarkListTask. Chapter taps go to
 * DirectoryMarkItemClickListener, and openNovelPager packs the book data into a result intent with
 * code 200 and finishes. Every request opens a non-cancelable LoadingDialog, which
 * dismissLoadingDialog closes.
 */
package com.normenix.reader.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.ChapterListAdapter;
import com.normenix.reader.ui.bean.BookDetail;
import com.normenix.reader.ui.bean.Chapter;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.NetworkHelper;
import com.normenix.reader.util.StatusBarHelper;
import com.normenix.reader.util.StorageManager;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;

public class Novel_Directory_Mark_Act extends Activity implements View.OnClickListener {

	private RelativeLayout bottomLayout;
	private LoadingDialog loadingDialog;

	Intent intent;
	/**
	 * Reversed in place by the sort button, so its order always follows the current sort
	 * direction.
	 */
	ArrayList<Chapter> chapterItems = new ArrayList<Chapter>();
	String novelId, bookName, chapterCounts, novelCover, novelIntro, authorName;
		
	ChapterListAdapter bookmarkAdapter;
	private Button directoryButton, markButton, bookDetailsButton;
	ListView bookmarkList, chapterList;
	private LinearLayout directoryLayout;
	private RelativeLayout bookmarkLayout;

	private Button sortButton;
	/**
	 * Starts false; each sort press reverses chapterItems and then flips this flag, so true means
	 * the list is in reversed order.
	 */
	private boolean descending;

	BookDetail novelBean;

	RelativeLayout noBookmarkPage;
	/**
	 * Sent as the "offset" parameter of both chapter requests and never changed here, so every
	 * request starts from the first chapter.
	 */
	private int offset = 0;
	String pageSize = null;
	private String cateId;
	
	String novelTag;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_directory_mark_layout);

		StatusBarHelper.applyStatusBarTint(this, R.color.app_main_color);
		initViews();
		// getExtras() must not be null, so the activity has to be started with a bundle; a key
		// that is absent only leaves its field null.
		novelId = this.getIntent().getExtras().getString("novelId");
		bookName = this.getIntent().getExtras().getString("bookName");
		chapterCounts = this.getIntent().getExtras().getString("chapterCounts");
		novelCover = this.getIntent().getExtras().getString("novelCover");
		novelIntro = this.getIntent().getExtras().getString("novelIntro");
		authorName = this.getIntent().getExtras().getString("authorName");
		cateId = this.getIntent().getExtras().getString("cate_id");

		// A network type of 0 counts as offline: only a toast is shown and no request is made, so
		// the lists stay empty.
		if (NetworkHelper.getNetworkType(Novel_Directory_Mark_Act.this) != 0) {
			loadChapters();
		} else {
			ToastUtil.show(Novel_Directory_Mark_Act.this, R.string.network_error, Toast.LENGTH_SHORT);
		}
		// The click listener is attached even when offline, so taps still reach
		// DirectoryMarkItemClickListener.
		setItemClickListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics sessions need onResume and onPause in pairs, so each resume here has a
		// matching pause below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Must run right after setContentView and before any click or request, because onClick and the
	 * loaders use these view fields.
	 */
	private void initViews() {
		
		directoryButton = (Button) findViewById(R.id.directory_bt);
		markButton = (Button) findViewById(R.id.mark_bt);

		chapterList = (ListView) findViewById(R.id.xlistview);
		directoryLayout = (LinearLayout) findViewById(R.id.directory_ll);
		bookmarkLayout = (RelativeLayout) findViewById(R.id.bookmark_ll);
		noBookmarkPage = (RelativeLayout) findViewById(R.id.nobookmark_page);
		bookmarkList = (ListView) findViewById(R.id.xbookmark);
		bookDetailsButton = (Button) findViewById(R.id.book_details_btn);
		sortButton = (Button) findViewById(R.id.book_directionary_btn);
		bottomLayout=(RelativeLayout)findViewById(R.id.dir_bottom_rl);

		directoryButton.setOnClickListener(this);
		markButton.setOnClickListener(this);
		bookDetailsButton.setOnClickListener(this);
		sortButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.directory_bt:
			bottomLayout.setVisibility(View.VISIBLE);
			directoryButton.setTextColor(Color.WHITE);
			directoryButton.setBackgroundResource(R.color.app_title_color);
			markButton.setTextColor(getResources().getColor(R.color.app_title_color));
			markButton.setBackgroundResource(R.color.white);
			bookmarkLayout.setVisibility(View.GONE);
			directoryLayout.setVisibility(View.VISIBLE);
			break;

		// Hides the bottom bar that holds the sort button and reloads bookmarks on every switch to
		// this tab, not only the first.
		case R.id.mark_bt:
			bottomLayout.setVisibility(View.GONE);
			directoryButton.setTextColor(getResources().getColor(R.color.app_title_color));
			directoryButton.setBackgroundResource(R.color.white);
			markButton.setTextColor(Color.WHITE);
			markButton.setBackgroundResource(R.color.app_title_color);
			directoryLayout.setVisibility(View.GONE);
			bookmarkLayout.setVisibility(View.VISIBLE);
			startBookmarkTask();
			break;
		case R.id.book_details_btn:
			
			Intent intent=new Intent();
			intent.setClass(Novel_Directory_Mark_Act.this, Novel_Detail_Act.class);
			intent.putExtra("bid", novelId);
			// Reads back the category id that openNovelPager stores in AppContext under this
			// novelId.
			intent.putExtra("cate_id", AppContext.getString(novelId));
			
			startActivity(intent);
			this.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			
			break;
		case R.id.book_directionary_btn:
			// Both branches reverse the same list; only the label and the flag differ, so two
			// presses restore the original order.
			if (descending) {
				sortButton.setText("顺序排序");
				Collections.reverse(chapterItems);
				bookmarkAdapter.notifyDataSetChanged();
				descending = false;
			} else {
				sortButton.setText("倒序排序");
				Collections.reverse(chapterItems);
				bookmarkAdapter.notifyDataSetChanged();
				descending = true;
			}
			break;

		}
	}

	private void startBookmarkTask() {
		new BookmarkListTask(Novel_Directory_Mark_Act.this).execute();
	}

	private void setItemClickListener() {
		chapterList.setOnItemClickListener(new DirectoryMarkItemClickListener(this));
	}

	/**
	 * Returns the choice to the caller as a result rather than starting NovelPager_Act. The intent
	 * carries the cache path <downloadDir>novelcache/<novelId>/ and the chapter id as text, so
	 * chapter 12 is sent as "12". When isMark is true it also adds needPostion="true".
	 */
	final void openNovelPager(Integer chapterId, boolean isMark) {

		String filePath = StorageManager.getInstance().getDownloadDir() + "novelcache/" + novelId;
		Intent intent = new Intent(Novel_Directory_Mark_Act.this, NovelPager_Act.class);
		intent.putExtra("filePath", filePath + "/");
		intent.putExtra("novelId", novelId);
		intent.putExtra("bookName", bookName);
		intent.putExtra("chapterId", String.valueOf(chapterId));
		intent.putExtra("cover", novelCover);
		intent.putExtra("authorname", authorName);
		intent.putExtra("novelintro", novelIntro);

        if (isMark) {
	        intent.putExtra("needPostion", "true");
        }
		intent.putExtra("novelshortintro", novelIntro);
		intent.putExtra("chapterCounts", chapterCounts);
		Bundle bundle = new Bundle();
		bundle.putSerializable("novelObj", novelBean);
		intent.putExtras(bundle);
		// Stores the category under the novel id and the chapter under the book name, so later
		// reads of those keys return the last chapter opened.
		AppContext.putString(novelId, cateId);
		AppContext.putInt(bookName, chapterId);
		setResult(200, intent);
		finish();
		this.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	/**
	 * Same endpoint and POST body as loadChapters, except that tag is "1" and page_size comes from
	 * pageSize; DirectoryMarkChapterListCallback receives the reply.
	 */
	protected void loadBookmarks() {

		showLoadingDialog();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("bid", novelId);
		params.addBodyParameter("uid", AppContext.getString("uid"));
		params.addBodyParameter("app_id", AppConfig.getInstance().getAppId());
		params.addBodyParameter("offset", String.valueOf(offset));
		params.addBodyParameter("page_size", String.valueOf(pageSize));
		params.addBodyParameter("order", "asc");
		params.addBodyParameter("tag", "1");
		http.send(HttpRequest.HttpMethod.POST, AppConfig.getInstance().chapterListUrl, params, new DirectoryMarkChapterListCallback(Novel_Directory_Mark_Act.this));

	}

    /**
     * Requests at most 20 chapters in ascending order from offset with tag "0";
     * ChapterListWithFlagCallback receives the reply.
     */
    public void loadChapters() {
        showLoadingDialog();

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid",AppContext.getString("uid"));
        params.addBodyParameter("app_id", AppConfig.getInstance().getAppId());
        params.addBodyParameter("bid", novelId);
        params.addBodyParameter("offset", String.valueOf(offset));
        params.addBodyParameter("page_size", "20");
        params.addBodyParameter("order", "asc");
        params.addBodyParameter("tag","0");
        http.send(HttpRequest.HttpMethod.POST, AppConfig.getInstance().chapterListUrl, params, new ChapterListWithFlagCallback(Novel_Directory_Mark_Act.this));
    }

	/**
	 * Each call creates a new dialog in the field. Because it cannot be cancelled, it stays until
	 * dismissLoadingDialog runs.
	 */
	private void showLoadingDialog() {
		loadingDialog = new LoadingDialog(Novel_Directory_Mark_Act.this, R.style.Dialog, "正在加载中");
		loadingDialog.show();
		loadingDialog.setCancelable(false);
	}

	/**
	 * Clears the field after dismissing, so a second call does nothing.
	 */
	final void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

}
