/*
 * Shows a paged list of books fetched from the URL passed in the FLAG intent extra, with the
 * screen title taken from the TITLE extra. onCreate reads the extras, builds the title bar and
 * list, and loads the first page when online. onLoadMore moves the offset forward one page and
 * loads again, guarded by the shared static loadingState. RankMoreLoadCallback receives the
 * refresh flag, and resetAndRefresh clears the loading state and the list footer. Tapping an item
 * opens Novel_Detail_Act for that book.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.umeng.analytics.MobclickAgent;
import com.normenix.reader.AppConfig;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.BookListIconAdapter;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.ui.custom.XHRefreshRecyclerView;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;

public class Rank_More_Act extends MainBaseActivity implements AdapterView.OnItemClickListener, XHRefreshRecyclerView.OnLoadMoreListener {
    XHRefreshRecyclerView listView;
    String flag;

    private String title;
    String type;
    String authorName;
    private String authorId;

    BookListIconAdapter adapter;
    LoadingDialog loadingDialog;
    com.lidroid.xutils.http.HttpHandler<String> request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_more_layout);
        // FLAG serves two purposes: loadData uses it as the request URL, and it is compared with
        // AppConfig's authorFlag to decide whether an author uid is sent.
        flag = getIntent().getExtras().getString("FLAG");
        title = getIntent().getExtras().getString("TITLE");
        type = getIntent().getExtras().getString("ISTYPE");
        // The author extras matter only for the author list; when the keys are absent, both fields
        // stay null.
        try {
            authorId = getIntent().getExtras().getString("authorId");
            authorName = getIntent().getExtras().getString("authorName");
        } catch (Exception e) {

        }
        initTitleBar();
        bindViews();
        if (isNetworkConnected()) {
            loadData(flag, true);
        } else {
            ToastUtil.show(Rank_More_Act.this, R.string.network_error, Toast.LENGTH_SHORT);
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

    private void bindViews() {
        listView = (XHRefreshRecyclerView) findViewById(R.id.more_refresh_listview);
        listView.setOnItemClickListener(this);
        listView.setInterface(this);
    }

    private void initTitleBar() {
        initViews();
        setTitleText(title);
        setTopRightVisible(true);
        setRightTitleVisible(true);
        setLeftClickListener(new RankMoreBackClickListener(this));
    }


    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    /**
     * Because the field is static, every instance of this activity shares it, and it blocks a
     * second load-more while one is in progress.
     */
    public static int loadingState = STATE_IDLE;
    int pageSize = 10;
    int offset = 0;
    ArrayList<BookMeta> items = new ArrayList<>();

    @Override
    public void onLoadMore() {
        // While a load is in progress, further load-more events are ignored.
        if (loadingState == STATE_IDLE) {
            loadingState = STATE_ACTIVE;
            // The offset moves forward by one page, for example from 0 to 10, so the request asks
            // for the next 10 books.
            offset += pageSize;
            if (isNetworkConnected()) {
                loadData(flag, false);
            } else {
                // Offline, the offset goes back by one page, for example from 10 to 0, so the next
                // attempt asks for the same page again. resetAndRefresh then frees the flag and
                // footer.
                offset -= pageSize;
                resetAndRefresh();
                ToastUtil.show(Rank_More_Act.this, R.string.network_error, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int scrollType) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this, Novel_Detail_Act.class);
        // position indexes items directly, so items has to stay in the same order as the list the
        // adapter shows.
        intent.putExtra("bid", items.get(position).getAuthor());
        intent.putExtra("cate_id", items.get(position).getPublisher());
        startActivity(intent);
        overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }

    /**
     * url is always the flag field at both call sites. Each call opens a new loading dialog, and a
     * user cancel goes to RankMoreCancelListener.
     */
    public void loadData(String url, boolean refresh) {
        loadingDialog = new LoadingDialog(this, R.style.Dialog, "正在加载中");
        loadingDialog.show();
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new RankMoreCancelListener(this));
        HttpUtils httpRequester = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        // An author uid is sent only when the flag equals AppConfig's authorFlag.
        if (flag.equals(AppConfig.getInstance().authorFlag)) {
            params.addBodyParameter("uid", authorId);
        }

        // The type parameter "2" is sent only when the ISTYPE extra is exactly "YESBoy"; for any
        // other value the parameter is left out.
        if (type.equals("YESBoy")) {
            params.addBodyParameter("type", "2");
        }

        params.addBodyParameter("offset", String.valueOf(offset));
        params.addBodyParameter("page_size", String.valueOf(pageSize));
        // The handle is kept so that onDestroy can cancel the latest request.
        request = httpRequester.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, url, params, new RankMoreLoadCallback(this, refresh));
    }

    final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Clears only the shared load flag and the load-more footer; the offset and items are left
     * unchanged.
     */
    final void resetAndRefresh() {
        loadingState = STATE_IDLE;
        listView.finishLoadMore();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
        dismissLoadingDialog();
    }
}
