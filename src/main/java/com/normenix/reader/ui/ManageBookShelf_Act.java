/*
 * A shelf-management screen that shows the local shelf in a grid and lets the user delete picked
 * books or pin one of them to the top of the remote shelf. It also has a title-bar button that
 * toggles selecting every item. Picks live in the static AppContext.itemList, which onCreate
 * empties and the delete and pin buttons read. Books are loaded off the main thread through
 * refreshShelf, and only when a non-empty uid is stored; queryBooks reads them in the order saved
 * under "shelfBookSort". Requests go out through xUtils HttpUtils with callbacks that get this
 * activity, which is why dismissLoading and the broadcast senders are package-visible.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.umeng.analytics.MobclickAgent;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.ManageBookshelfAdapter;
import com.normenix.reader.ui.bean.Book;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.ui.database.BookDatabase;
import com.normenix.reader.ui.database.BookShelfManager;
import com.normenix.reader.ui.dialog.AttentionDialog;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ManageBookShelf_Act extends MainBaseActivity {
    GridView gridView;
    ManageBookshelfAdapter adapter;
    private String uid;
    private Button deleteButton;
    private Button topButton;
    BookShelfManager bookShelfManager;
    BookDatabase bookDatabase;
    ArrayList<BookMeta> bookMetas = new ArrayList<>();
    public List<Book> books = new ArrayList<Book>();
    List<Book> savedBooks = new ArrayList<>();
    public final int defaultMode = 1;
    private LoadingDialog loadingDialog;
    /**
     * Book id lists that are emptied when the title button clears the selection.
     */
    ArrayList<String> remoteBookIds = new ArrayList<>();
    ArrayList<String> localBookIds = new ArrayList<>();
    private View selectAllView;
    /**
     * True means the next tap on the title button selects everything; selecting all sets it to
     * false, and clearing sets it back to true.
     */
    private boolean allSelected = true;
    SparseBooleanArray selectedList = new SparseBooleanArray();
    /**
     * Built once per instance with this activity, when the object is constructed and before
     * onCreate runs.
     */
    Handler handler = new BookShelfHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_bookshelf_layout);
        setupToolbar();
        bindViews();
        // itemList is static and outlives this screen, so it is emptied here; picks from an
        // earlier visit would otherwise count toward the delete and pin checks.
        AppContext.itemList.clear();
        uid = AppContext.getString("uid");
        // A null or empty uid skips loading entirely, so the grid stays unfilled and only the
        // login toast is shown.
        if (!"".equals(uid) && uid != null) {
            refreshShelf();
        } else {
            ToastUtil.showToast(ManageBookShelf_Act.this, getResources().getString(R.string.login_toast), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_btn:
                // An empty selection stops here; otherwise the confirm dialog's
                // BookShelfGroupCallback decides what happens after the user answers.
                if (AppContext.itemList.size() < 1) {
                    ToastUtil.showToast(ManageBookShelf_Act.this, "请选择要删除的书籍", Toast.LENGTH_SHORT);
                    return;
                }
                AttentionDialog dialog = new AttentionDialog(ManageBookShelf_Act.this, R.style.Dialog, "确定要删除吗", new BookShelfGroupCallback(ManageBookShelf_Act.this));
                dialog.show();
                break;
            case R.id.top_btn:
                // 按钮置顶
                if (AppContext.itemList.size() < 1) {
                    ToastUtil.showToast(ManageBookShelf_Act.this, "请选择要置顶的书籍", Toast.LENGTH_SHORT);
                    return;
                } else if (AppContext.itemList.size() == 1) {//只允许修改一个数据
                    // Only a book whose pic is not the local default marker is sent. A single
                    // local book is therefore ignored with no toast.
                    if (!"local_novel_default_img".equals(AppContext.itemList.get(0).getPic())) {
                        // Mode 2 sends the request without a loading dialog, because sendBookIds
                        // shows one only for mode 0.
                        sendBookIds(AppContext.itemList.get(0).getBid(), 2);
                    }
                } else if (AppContext.itemList.size() > 1) {
                    ToastUtil.showToast(ManageBookShelf_Act.this, "每次只能选择一本书置顶", Toast.LENGTH_SHORT);
                    return;
                }
                break;
            case R.id.title_right_textview:// 全选按钮
                // The label, the flag and the adapter flip together, so each tap alternates
                // between select all and clear all.
                if (allSelected) {
                    ((TextView) selectAllView).setText("取 消");
                    allSelected = false;
                    adapter.selectAll();
                    adapter.notifyDataSetChanged();
                } else {
                    // The id lists are cleared only on the clearing tap; selecting all leaves them
                    // as they were.
                    if (remoteBookIds != null) {
                        remoteBookIds.clear();
                    }
                    if (localBookIds != null) {
                        localBookIds.clear();
                    }
                    ((TextView) selectAllView).setText("全 选");
                    allSelected = true;
                    adapter.deselectAll();
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * 在子线程中加载书籍
     */
    final void refreshShelf() {
        // Each call starts a new plain thread that runs a BookShelfLoader given this activity;
        // nothing here joins it or stops it.
        new Thread(new BookShelfLoader(this)).start();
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

    /**
     * 删除书籍
     *
     * @param bookid
     */
    void deleteBook(String bookid) {
        // Posts the stored uid, the app uid and the given bid to deleteBookUrl, and
        // PinBookCallback handles the reply.
        HttpUtils client = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("uid", AppContext.getString("uid"));
        params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
        params.addBodyParameter("bid", bookid);
        client.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
                AppConfig.getInstance().deleteBookUrl, params, new PinBookCallback(ManageBookShelf_Act.this));
    }

    /**
     * Posts the ids as "bids" to topBookUrl and passes both mode and ids on to the callback. For
     * example, sendBookIds("b1", 2) sends bids=b1 with no dialog, while mode 0 shows a dialog
     * first.
     */
    public void sendBookIds(String bookIds, final int mode) {
        // 仅在模式为0时显示加载提示框
        if (mode == 0) {
            // A new dialog replaces the field each time mode is 0; dismissLoading is what closes
            // it and clears the field again.
            loadingDialog = new LoadingDialog(ManageBookShelf_Act.this, R.style.Dialog, "正在加载中");
            loadingDialog.show();
            loadingDialog.setCancelable(true);
        }
        HttpUtils client = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("uid", AppContext.getString("uid"));
        params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
        params.addBodyParameter("bids", bookIds);
        client.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
                AppConfig.getInstance().topBookUrl, params, new BookShelfRequestCallback(this, mode, bookIds));
    }

    /**
     * 发送刷新书架广播
     */
    final void sendRefreshBroadcast() {
        // Receivers registered for the "BOOKSHELF" action get the extra bookshelf=refresh.
        Intent intent = new Intent("BOOKSHELF");
        intent.putExtra("bookshelf", "refresh");
        this.sendBroadcast(intent);
    }

    /**
     * 以登录成功的状态刷新书架
     */
    final void sendLoginRefreshBroadcast() {
        // Uses its own action, so only receivers registered for "LONINREFRESHBOOKSHELF" see the
        // isLoginRefresh extra.
        Intent intent = new Intent("LONINREFRESHBOOKSHELF");
        intent.putExtra("isLoginRefresh", "loginRefresh");
        this.sendBroadcast(intent);
    }

    /**
     * 查询书架中的所有书籍
     *
     * @return List<Book>
     */
    protected List<Book> queryBooks() {
        // The sort mode falls back to 0 when nothing is saved. The manager is created on first use
        // and reused, and the result is stored in books as well as returned.
        int sortMode = AppContext.getInt("shelfBookSort", 0);
        if (bookShelfManager == null) {
            bookShelfManager = new BookShelfManager(ManageBookShelf_Act.this);
        }
        books = bookShelfManager.getBooks(sortMode, false);
        return books;
    }

    /**
     * 加载控件
     */
    private void bindViews() {
        gridView = (GridView) findViewById(R.id.manage_gridview);
        deleteButton = (Button) findViewById(R.id.delete_btn);
        topButton = (Button) findViewById(R.id.top_btn);
        deleteButton.setOnClickListener(this);
        topButton.setOnClickListener(this);
    }

    /**
     * 设置标题栏
     */
    private void setupToolbar() {
        initViews();
        setTitleText("管理书架");
        setTopRightVisible(true);
        setTopRightVisible(true);
        setRightTitleVisible(false);
        // This view is cast to TextView in onClick, so the title_right_textview id must stay on a
        // text view.
        selectAllView = (View) findViewById(R.id.title_right_textview);
        selectAllView.setOnClickListener(this);
        setRightTitleText("全 选");
        setLeftClickListener(new BookShelfBackListener(this));
    }

    /**
     * 结束等待提示框显示
     */
    final void dismissLoading() {
        // With no dialog open, for example after a non-zero mode, this does nothing. Setting the
        // field to null makes a second call do nothing too.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
