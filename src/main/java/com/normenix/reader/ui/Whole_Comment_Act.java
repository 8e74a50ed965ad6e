/*
 * Shows a book's comment area. A header holds the book's name, author, recommendation, comment and
 * tip counts, taken from intent extras, above a paged list of comments. loadComments posts bid,
 * offset, page_size and order to the comment list URL with a CommentListCallback, and shows a
 * cancelable LoadingDialog meanwhile. The two header tabs clear the list, reset paging and reload
 * with order "0" or "1". Package-private fields such as commentList, adapter, offset, newRequest
 * and loadingDialog are shared with the listener and callback classes that receive this activity.
 */
package com.normenix.reader.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.NovelCommentsAdapter;
import com.normenix.reader.ui.bean.CommentBean;
import com.normenix.reader.ui.bean.ReplyBean;
import com.normenix.reader.ui.custom.XHRefreshRecyclerView;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.ImageLoaderHelper;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description 评论详情界面
 */
public class Whole_Comment_Act extends MainBaseActivity {

    public final static int TYPE_NONE = 0;
    /**
     * TYPE_COMMENT is also the type argument given to NovelCommentsAdapter in bindViews.
     */
    public final static int TYPE_COMMENT = 1;

    private TextView bookNameTv, bookAuthorTv, recommTv, commentsNumTv,
            exceptionalTv;
    private ImageView bookCoverIv;
    private String uid, recommNum, exceptionalNum, commentsNum, authorId;
    private RelativeLayout leaveMessageRl;

    /**
     * Backing list for the adapter built in bindViews. It is cleared in place when the order
     * changes, so the adapter keeps the same list instance.
     */
    ArrayList<CommentBean> commentList = new ArrayList<CommentBean>();

    NovelCommentsAdapter adapter;
    private TextView newTab, hotTab;
    String bookId, bookCover, authorName, bookName;
    // 初始偏移量
    int offset = 0;
    // 每页个数
    int pageSize = 10;
    // 0：最新排序 1：热度排序
    String order = "1";
    private boolean showImage;
    private ImageLoader coverImageLoader;
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    /**
     * Static, so one value is shared by every instance of this activity and outlives a destroyed
     * one; stopRefreshing and onDestroy reset it to TYPE_NONE.
     */
    public static int refreshState = TYPE_NONE;
    private SwipeRefreshLayout newSwipeRefresh;
    XHRefreshRecyclerView newRefreshList;
    private SwipeRefreshLayout hotSwipeRefresh;
    private XHRefreshRecyclerView hotRefreshList;
    View headerView;
    HashMap<String, List<ReplyBean>> commentMap = new HashMap<String, List<ReplyBean>>();
    LoadingDialog loadingDialog;
    /**
     * Handle of the latest comment list request, kept so it can be cancelled; each loadComments
     * call overwrites it.
     */
    com.lidroid.xutils.http.HttpHandler<String> newRequest;
    private com.lidroid.xutils.http.HttpHandler<String> hotRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whole_comment_layout);
        initTitleBar();
        bindViews();
        showImage = AppContext.getBoolean("isShowImage");
        uid = AppContext.getString("uid");
        // getExtras() must be non-null here, so callers have to start this activity with extras.
        bookId = getIntent().getExtras().getString("bid");
        bookCover = getIntent().getExtras().getString("bookCover");
        authorName = getIntent().getExtras().getString("authorName");
        bookName = getIntent().getExtras().getString("bookName");
        recommNum = getIntent().getExtras().getString("recomm_num");
        commentsNum = getIntent().getExtras().getString("comments_num");
        exceptionalNum = getIntent().getExtras().getString("exceptional_num");
        authorId = getIntent().getExtras().getString("authorId");
        // Without a network only a toast shows; the header is still filled and the list stays
        // empty.
        if (isNetworkConnected()) {
            loadComments(true);
        } else {
            ToastUtil.showRes(this, R.string.network_error,Toast.LENGTH_SHORT);
        }
        setItemClickListener();
        // 头部数据
        bookNameTv.setText(bookName);
        bookAuthorTv.setText(authorName);
        recommTv.setText("推荐：" + recommNum);
        commentsNumTv.setText("（" + commentsNum + "）");
        exceptionalTv.setText("打赏：" + exceptionalNum);
        if (showImage) {
            bookCoverIv.setImageResource(R.drawable.defaultbook);
        } else {
            // An empty cover URL puts the bookshelf icon in as background; otherwise the image
            // loader fetches the cover with the shared display options.
            if ("".equals(bookCover)) {
                bookCoverIv.setBackgroundResource(R.drawable.bookshelf_new_icon);
            } else {
                coverImageLoader.displayImage(bookCover, bookCoverIv, imageOptions);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        // uid is read again on each resume, so a login made on another screen takes effect when
        // the user comes back.
        uid = AppContext.getString("uid");
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    private void setItemClickListener() {
        newRefreshList.setOnItemClickListener(new WholeCommentItemClickListener(this));
    }

    private void bindViews() {
        // The image loader and options are set here because onCreate uses them for the cover after
        // bindViews returns.
        coverImageLoader = ImageLoaderHelper.getImageLoader();
        imageOptions = ImageLoaderHelper.getDisplayOptions();
        // The header is inflated without a parent and added to the new-order list, so the book
        // details and tabs scroll with those comments.
        headerView = getLayoutInflater().inflate(R.layout.activity_comments_header_layout, null);
        hotTab = (TextView) headerView.findViewById(R.id.comment_hot_tv);
        newTab = (TextView) headerView.findViewById(R.id.comment_new_tv);
        bookNameTv = (TextView) headerView.findViewById(R.id.book_name_tv);
        bookAuthorTv = (TextView) headerView.findViewById(R.id.book_author_tv);
        recommTv = (TextView) headerView.findViewById(R.id.recomm_tv);
        bookCoverIv = (ImageView) headerView.findViewById(R.id.book_cover_iv);
        commentsNumTv = (TextView) headerView.findViewById(R.id.comments_num_tv);
        exceptionalTv = (TextView) headerView.findViewById(R.id.exceptional_tv);
        leaveMessageRl = (RelativeLayout) headerView.findViewById(R.id.leave_message_rl);
        // The tabs and the leave-message row all route to this activity's onClick.
        newTab.setOnClickListener(this);
        hotTab.setOnClickListener(this);
        leaveMessageRl.setOnClickListener(this);
        // 最新
        newSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.comment_new_swiperefreshlayout);
        newRefreshList = (XHRefreshRecyclerView) findViewById(R.id.comment_new_refresh_listview);
        newRefreshList.addHeaderView(headerView);
        adapter = new NovelCommentsAdapter(Whole_Comment_Act.this, commentList, TYPE_COMMENT);
        newRefreshList.setAdapter(adapter);
        newSwipeRefresh.setColorScheme(R.color.button_color, R.color.button_color, R.color.button_color, R.color.button_color);
        // Pull-to-refresh and load-more on each list are handled by separate listener classes that
        // are given this activity.
        newSwipeRefresh.setOnRefreshListener(new CommentRefreshListener(this));
        newRefreshList.setInterface(new CommentLoadMoreListener(this));
        // 最热
        hotSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.comment_hot_swiperefreshlayout);
        hotRefreshList = (XHRefreshRecyclerView) findViewById(R.id.comment_hot_refresh_listview);
        hotSwipeRefresh.setColorScheme(R.color.button_color, R.color.button_color, R.color.button_color, R.color.button_color);
        hotSwipeRefresh.setOnRefreshListener(new CommentPullRefreshListener(this));
        hotRefreshList.setInterface(new CommentPullLoadMoreListener(this));

    }

    final void dismissLoadingDialog() {
        // Nulling the field makes a second call do nothing and lets loadComments install a fresh
        // dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * @Description:取消刷新
     */
    @SuppressLint("NewApi")
    void stopRefreshing(int flag) {
        // flag 1 stops the new-order list's refresh and load-more and flag 2 the hot-order list's;
        // any other value only resets refreshState.
        refreshState = TYPE_NONE;
        if (flag == 1) {// 最新
            if (newSwipeRefresh != null) {
                newSwipeRefresh.setRefreshing(false);
                newSwipeRefresh.setEnabled(true);
            }
            newRefreshList.finishLoadMore();
        } else if (flag == 2) {// 最热
            if (hotSwipeRefresh != null) {
                hotSwipeRefresh.setRefreshing(false);
                hotSwipeRefresh.setEnabled(true);
            }
            hotRefreshList.finishLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leave_message_rl:
                // "".equals returns false for a null uid and the null check after it catches that
                // case, so a missing uid and an empty one both count as logged out.
                if ("".equals(AppContext.getString("uid"))
                        || AppContext.getString("uid") == null) {
                    ToastUtil.showText(this, this.getResources().getString(R.string.login_toast),Toast.LENGTH_SHORT);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, Leave_Message_Act.class);
                    // The author's id is sent under the extra name uid.
                    intent.putExtra("uid", authorId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.tran_next_in,R.anim.tran_next_out);
                }
                break;
            case R.id.comment_hot_tv:
                // 热度排序
                hotTab.setTextColor(0xFFF9637E);
                hotTab.setTextSize(18);
                newTab.setTextColor(0xFF8B8B8B);
                newTab.setTextSize(16);
                if (commentList != null) {
                    // Clearing the list and resetting offset to 0 starts the new order from its
                    // first page instead of continuing the old paging.
                    commentList.clear();
                }
                offset = 0;
                pageSize = 10;
                order = "1";
                loadComments(true);
                break;
            case R.id.comment_new_tv:
                // 最新排序
                newTab.setTextColor(0xFFF9637E);
                newTab.setTextSize(18);
                hotTab.setTextColor(0xFF8B8B8B);
                hotTab.setTextSize(16);
                if (commentList != null) {
                    commentList.clear();
                }
                offset = 0;
                pageSize = 10;
                order = "0";
                loadComments(true);
                break;
            default:
                break;
        }
    }

    /**
     * switchPage is not used here and is only forwarded to CommentListCallback.
     */
    final void loadComments(boolean switchPage) {
        loadingDialog = new LoadingDialog(Whole_Comment_Act.this, R.style.Dialog, "正在加载中");
        loadingDialog.show();
        loadingDialog.setCancelable(true);
        // Cancelling the dialog reaches CommentDialogCancelListener, which is given this activity.
        loadingDialog.setOnCancelListener(new CommentDialogCancelListener(this));
        HttpUtils httpRequester = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("bid", bookId);
        // offset and pageSize are sent as decimal strings; the third page of 10 sends offset 20
        // and page_size 10.
        params.addBodyParameter("offset", String.valueOf(offset));
        params.addBodyParameter("page_size", String.valueOf(pageSize));
        params.addBodyParameter("order", order);
        // Keeping the returned handler lets the cancel listener and onDestroy stop this request.
        newRequest = httpRequester.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().commentListUrl, params,new CommentListCallback(this, switchPage));
    }

    private void initTitleBar() {
        initViews();
        setTitleText("书评区");
        setTopRightVisible(false);
        setRightTitleVisible(true);
        setTopRightBackground(R.drawable.write_comments_icon);
        // The left button and the top-right icon are wired to separate listener classes that
        // receive this activity.
        setLeftClickListener(new CommentBackClickListener(this));
        setTopRightClickListener(new CommentClickListener(this));
    }

    /**
     * Opens Published_Comments_Act for this book with a forward transition, passing the id under
     * the extra name bookId rather than bid.
     */
    protected void openPublishComment() {
        Intent intent = new Intent();
        intent.setClass(Whole_Comment_Act.this, Published_Comments_Act.class);
        intent.putExtra("bookId", bookId);
        startActivity(intent);
        overridePendingTransition(R.anim.tran_next_in,R.anim.tran_next_out);
    }

    @Override
    protected void onDestroy() {
        // Each request that is still held gets cancel() before the activity is torn down.
        if (newRequest != null) {
            newRequest.cancel();
        }
        if (hotRequest != null) {
            hotRequest.cancel();
        }
        // The dialog is closed before super.onDestroy so it does not outlive the window;
        // refreshState is reset because it is static and would otherwise carry over.
        dismissLoadingDialog();
        refreshState = TYPE_NONE;
        super.onDestroy();
    }
}
