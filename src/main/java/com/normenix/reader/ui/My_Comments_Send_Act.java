/*
 * A screen showing the comments the user has sent, fetched from commentsUrl 20 at a time with an
 * offset. A load-more listener and CommentsListCallback receive this activity and use
 * loadComments, dismissLoading and resetPaging. The uid is read once in onCreate and reused for
 * every page, and the static loadingState goes back to 0 only when resetPaging runs.
 */
package com.normenix.reader.ui;

import android.os.Bundle;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.umeng.analytics.MobclickAgent;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.CommentsAdapter;
import com.normenix.reader.ui.bean.Comment;
import com.normenix.reader.ui.custom.XHRefreshRecyclerView;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;

public class My_Comments_Send_Act extends MainBaseActivity {
    LoadingDialog loadingDialog;
    XHRefreshRecyclerView refreshRecyclerView;
    CommentsAdapter adapter;
    public static final int MODE_REPLACE = 0;
    public static final int MODE_APPEND = 1;
    /**
     * loadingState is static, so it is shared by every instance and kept across launches until
     * resetPaging runs.
     */
    public static int loadingState = 0;
    int offset = 0;
    /**
     * Set in onCreate before the first request. loadComments reads this field, not AppContext, so
     * later pages keep the first uid.
     */
    String uid;
    ArrayList<Comment> commentList = new ArrayList<>();
    com.lidroid.xutils.http.HttpHandler<String> requestHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comments_send_layout);
        setupToolbar();
        bindViews();
        uid = AppContext.getString("uid");
        // Without a connection only a toast is shown and the list stays empty.
        if (isNetworkConnected()) {
            loadComments(true);
        } else {
            ToastUtil.showToast(My_Comments_Send_Act.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
        }

    }

    /**
     * 加载控件
     */
    private void bindViews() {
        refreshRecyclerView = (XHRefreshRecyclerView) findViewById(R.id.my_comments_send_listview);
        refreshRecyclerView.setInterface(new CommentsLoadMoreListener(My_Comments_Send_Act.this));
    }

    final void loadComments(boolean doAlert) {
        // A new cancelable dialog is opened on every page request, including load-more ones.
        showLoading();
        HttpUtils client = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
        // The page size is fixed at 20 here, unlike offset, which is read from the field on each
        // call.
        params.addBodyParameter("page_size", "20");
        params.addBodyParameter("offset", String.valueOf(offset));
        // The handle keeps only the latest request, and doAlert goes to the callback unchanged.
        requestHandle = client.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
                AppConfig.getInstance().commentsUrl, params, new CommentsListCallback(My_Comments_Send_Act.this, doAlert));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(My_Comments_Send_Act.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(My_Comments_Send_Act.this);
    }

    private void showLoading() {
        loadingDialog = new LoadingDialog(My_Comments_Send_Act.this, R.style.Dialog, "正在加载中");
        loadingDialog.show();
        loadingDialog.setCancelable(true);
        // Cancelling with back hands control to CommentsCancelListener with this activity.
        loadingDialog.setOnCancelListener(new CommentsCancelListener(this));
    }

    final void dismissLoading() {
        // Clearing the field means a repeat call, or a call with no dialog open, does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Resets loadingState and ends the list's load-more state.
     */
    final void resetPaging() {
        loadingState = 0;
        // refreshRecyclerView is used with no null check, so this must run after bindViews.
        refreshRecyclerView.finishLoadMore();
    }

    /**
     * 设置标题栏
     */
    private void setupToolbar() {
        initViews();
        setTitleText("我发出的评论");
        setTopRightVisible(true);
        setTopRightVisible(true);
        setRightTitleVisible(true);
        setLeftClickListener(new CommentsBackListener(My_Comments_Send_Act.this));
    }
}
