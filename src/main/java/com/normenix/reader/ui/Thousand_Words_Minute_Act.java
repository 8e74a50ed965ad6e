/*
 * Lists book entries in a refreshable recycler view and opens a detail screen for the one tapped.
 * onCreate sends a POST to the configured works URL with the loading dialog shown, or shows a
 * toast when offline. The response goes to ThousandWordsBookListCallback. Reaching the end of the
 * list calls onLoadMore, which is guarded by the isLoading flag and posts again without a dialog.
 * finishRefresh and dismissLoadingDialog are the package-visible steps that end a load, and
 * onDestroy cancels the latest request.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.normenix.reader.AppConfig;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.ThousandBookAdapter;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.ui.custom.XHRefreshRecyclerView;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;

public class Thousand_Words_Minute_Act extends MainBaseActivity implements AdapterView.OnItemClickListener,
        XHRefreshRecyclerView.OnLoadMoreListener {

    public final static int MODE_REFRESH   = 0;
    public final static int MODE_LOAD_MORE = 1;

    /**
     * This 0/1 flag is static, so every instance of the activity in the process shares it rather
     * than each screen having its own. finishRefresh is what lowers it.
     */
    public static int isLoading = 0;//是否在加载数据

    XHRefreshRecyclerView recyclerView;
    ThousandBookAdapter adapter;

    /**
     * Grows by 10 for each load-more call that gets past the flag (0, then 10, then 20). It steps
     * back by 10 when that call finds no network.
     */
    int dataOffset = 0;//加载数据的索引位置

    ArrayList<BookMeta> novels  = new ArrayList<>();
    private LoadingDialog loadingDialog;

    com.lidroid.xutils.http.HttpHandler<String> request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thousand_words_minute_layout);
        initTitleBar();
        bindViews();
        if (isNetworkConnected()) {
            loadNovels(true);
        } else {
            ToastUtil.show(this, R.string.network_error, Toast.LENGTH_SHORT);
        }
    }

    /**
     * The dialog is shown only when the flag is set. The flag also travels to ThousandWordsBookListCallback. Each call
     * replaces the previous request reference, so onDestroy reaches only the latest.
     */
    private void loadNovels(boolean isShowLodingDalog) {
        if (isShowLodingDalog) {
            showLoadingDialog();
        }
        HttpUtils http = new HttpUtils();
        request = http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().greatWorksUrl,
                new ThousandWordsBookListCallback(this, isShowLodingDalog));
    }

    private void bindViews() {
        recyclerView = (XHRefreshRecyclerView) findViewById(R.id.more_refresh_listview);
        recyclerView.setOnItemClickListener(this);
        recyclerView.setInterface(this);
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

    private void showLoadingDialog() {
        // The dialog can be cancelled, and cancelling hands control to
        // ThousandWordsCancelListener, which is given this activity.
        loadingDialog = new LoadingDialog(Thousand_Words_Minute_Act.this, R.style.Dialog, "正在加载中");
        loadingDialog.show();
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new ThousandWordsCancelListener(this));
    }

    /**
     * 关闭loading对话框
     */
    final void dismissLoadingDialog() {
        // The null check and the reset mean a repeat call does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    final void finishRefresh() {
        // Lowers the shared flag before ending the footer, so the next scroll to the end can start
        // another load.
        isLoading = 0;
        recyclerView.finishLoadMore();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // request stays null if no load was ever sent, for example when the network was down at
        // start, hence the check.
        if(request != null)
        request.cancel();
    }

    private void initTitleBar() {
        initViews();
        setTitleText("大神作品");
        setTopRightVisible(true);
        setRightTitleVisible(true);
        setLeftClickListener(new ThousandWordsBackListener(this));
    }

    @Override
    public void onLoadMore() {
        // The flag blocks overlapping load-more calls. The flag is raised and the offset advanced
        // before the network check, and both are rolled back here when offline.
        if (isLoading == 0) {
            isLoading = 1;
            dataOffset += 10;
            if (isNetworkConnected()) {
                loadNovels(false);
            } else {
                ToastUtil.show(Thousand_Words_Minute_Act.this, R.string.network_error, Toast.LENGTH_SHORT);
                dataOffset -= 10;
                finishRefresh();
            }
        }
    }

    @Override
    public void onScrollStateChanged(int scrollState) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes straight into novels, so the list must hold the tapped row. The row's
        // author value is sent as "bid" and its publisher value as "cate_id".
        Intent intent = new Intent();
        intent.setClass(Thousand_Words_Minute_Act.this, Novel_Detail_Act.class);
        intent.putExtra("bid", novels.get(position).getAuthor());
        intent.putExtra("cate_id", novels.get(position).getPublisher());
        startActivity(intent);
        overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);

    }
}
