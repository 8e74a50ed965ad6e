/*
 * The chapter directory for one book. It reads "bid", "chapterNum" and "novelName" from the
 * launching intent, requests that book's chapter list from directoryUrl, and shows it in a
 * ListView. Tapping a chapter goes through openChapter to NovelPager_Act, and the flashback button
 * reverses the list on the device. The class extends plain Activity, so it tints its own status
 * bar and wires its own back button and back key. The swipe-refresh listener, the item-click
 * listener and ChapterListCallback all receive this activity.
 */
package com.normenix.reader.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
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

/**
 * 目录界面
 */
public class Novel_Directory_Act extends Activity implements  View.OnClickListener {
    String bookId;
    String chapterNum;
    String novelName;//书的名字
    private ImageView backImage;
    private ImageView flashbackImage;
    ListView directoryListView;
    /**
     * These package-visible book details are not set in this class; openChapter copies whatever
     * they hold into the reader intent.
     */
    String coverUrl;       //书的封面
    String authorName;      //作者名字
    String novelIntro;     //内容简介
    private SwipeRefreshLayout swipeRefreshLayout;
    ChapterListAdapter chapterListAdapter;
    LoadingDialog loadingDialog;
    String chapterCounts;
    String lastChapter;
    /**
     * Starts as null and is put into the reader intent as the serializable "novelObj".
     */
    private BookDetail bookDetail=null;
    int offset=0;
    public static final int MODE_REPLACE = 0;
    public static final int MODE_APPEND = 1;
    /**
     * Static, so it is shared across instances; finishRefresh sets it back to 0.
     */
    public static int pageIndex = 0;
    ArrayList<Chapter> chapters = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory_layout);
        StatusBarHelper.applyStatusBarTint(this, R.color.app_main_color);
        bindViews();
        // getExtras() is dereferenced directly, so the launching intent must carry extras or this
        // line throws.
        bookId = this.getIntent().getExtras().getString("bid");
        chapterNum = this.getIntent().getExtras().getString("chapterNum");
        novelName = this.getIntent().getExtras().getString("novelName");
        // A network type of 0 is taken to mean no connection, and only a toast is shown.
        if (NetworkHelper.getNetworkType(this) != 0) {
            loadChapters();
        } else {
            ToastUtil.showToast(Novel_Directory_Act.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
        }
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(Novel_Directory_Act.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(Novel_Directory_Act.this);
    }

    private void bindListeners(){
        directoryListView.setOnItemClickListener(new DirectoryItemClickListener(this));
    }

    /**
     * 加载控件
     */
    private void bindViews() {
        backImage = (ImageView) findViewById(R.id.back_img);
        directoryListView = (ListView) findViewById(R.id.directory_refresh_listview);
        flashbackImage = (ImageView) findViewById(R.id.flashback_img);
        backImage.setOnClickListener(this);
        flashbackImage.setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.directory_swiperefreshlayout);
        swipeRefreshLayout.setColorScheme(R.color.button_color, R.color.button_color, R.color.button_color, R.color.button_color);
        swipeRefreshLayout.setOnRefreshListener(new DirectoryRefreshListener(Novel_Directory_Act.this));
    }

    final void finishRefresh() {
        // Clears the static page index and stops the spinner; swipe is re-enabled so the user can
        // pull again.
        pageIndex = 0;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img://返回
                this.finish();
                overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
                break;
            case R.id.flashback_img://倒序
                // Reverses the shared list in place, so a second tap restores the first order. A
                // new adapter in mode 1 is built on that same list.
                Collections.reverse(chapters);
                chapterListAdapter = new ChapterListAdapter(Novel_Directory_Act.this, chapters, 1);
                directoryListView.setAdapter(chapterListAdapter);
                break;
        }
    }

    /**
     * 跳转到阅读界面
     * @param chapterId
     */
    final void openChapter(String chapterId) {
        // No separator is added before "novelcache/", so the download directory is used exactly as
        // returned; with bookId "b1" the path ends in "novelcache/b1".
        String filePath = StorageManager.getInstance().getDownloadDir() + "novelcache/" + bookId;
        Intent intent = new Intent(Novel_Directory_Act.this, NovelPager_Act.class);
        intent.putExtra("filePath", filePath);// 文件路径
        intent.putExtra("novelId", bookId);  //书ID
        intent.putExtra("bookName", novelName);
        intent.putExtra("chapterId", chapterId);// 小说章节
        intent.putExtra("cover", coverUrl);
        intent.putExtra("authorname", authorName);//作者名字
        intent.putExtra("novelintro", novelIntro);// 小说简介
        // The same text goes under both intro keys.
        intent.putExtra("novelshortintro", novelIntro);//小说简介
        intent.putExtra("chapterCounts",chapterCounts);
        Bundle bundle = new Bundle();
        bundle.putSerializable("novelObj", bookDetail);//传入的字段为实体类
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }

    private void showLoading() {
        loadingDialog = new LoadingDialog(Novel_Directory_Act.this, R.style.Dialog, "正在加载中");
        loadingDialog.show();
        // Cannot be cancelled, so only dismissLoading removes it.
        loadingDialog.setCancelable(false);
    }

    /**
     * 加载章节目录
     */
    public void loadChapters() {

        showLoading();

        HttpUtils client = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("uid", AppContext.getString("uid"));
        params.addBodyParameter("app_id", AppConfig.getInstance().getAppUid());
        params.addBodyParameter("bid", bookId);
        params.addBodyParameter("offset", String.valueOf(offset));
        // The chapterNum extra is passed as the page size, so one request asks for that many
        // chapters starting at offset.
        params.addBodyParameter("page_size", chapterNum);
        // Chapters are always requested in ascending order; the flashback button reverses them on
        // the device instead.
        params.addBodyParameter("order", "asc");
        params.addBodyParameter("tag", "1");
        client.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
                AppConfig.getInstance().directoryUrl, params, new ChapterListCallback(Novel_Directory_Act.this));

    }

    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the reverse slide and returns true, so the default handling
        // never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.finish();
            overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
