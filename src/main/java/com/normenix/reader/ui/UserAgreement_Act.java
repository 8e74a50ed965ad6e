/*
 * Shows the user agreement page from a fixed address in a WebView with JavaScript and zoom turned
 * on. onCreate builds the title bar and binds views before loading, and skips the load with a
 * toast when offline. A WebViewClient keeps every link inside the view and hides the progress bar
 * when a page finishes. A WebChromeClient updates the bar and forwards progress to a handler. Back
 * walks the history first, and onDestroy detaches and destroys the WebView.
 */
package com.normenix.reader.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.normenix.reader.R;
import com.normenix.reader.util.TimeUtils;
import com.normenix.reader.util.ToastUtil;

/**
 * 用户协议
 */
public class UserAgreement_Act extends MainBaseActivity {

    private final static int MSG_PROGRESS = 9;
    private final static int MSG_COMPLETE = 10;
    private WebView webView;

    ProgressBar progressBar;

    private String url = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement_layout);
        url = "http://www.novelsite.example/Help/yhxy.html";
        initTitleBar();
        bindViews();

        if (!isNetworkConnected()) {
            ToastUtil.show(this, this.getResources().getString(R.string.network_error), 0);
        } else {
            if (url != null) {

                initWebView();

            } else {
                ToastUtil.show(this, "无效的路径", 0);
            }
        }

    }

    private void bindViews() {
        webView = (WebView) findViewById(R.id.user_webview);
        progressBar = (ProgressBar) findViewById(R.id.user_pb);
    }

    private void initTitleBar() {
        initViews();
        setTitleText("用户协议");
        setTopRightVisible(true);
        setRightTitleVisible(true);
        setLeftClickListener(new UserAgreementBackListener(this));
    }

    @SuppressLint({ "SetJavaScriptEnabled", "NewApi", "HandlerLeak" })
    private void initWebView() {

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        //缩放操作
        webSettings.setBuiltInZoomControls(true); //支持缩放
        webSettings.setSupportZoom(true); //设置可以支持缩放

        //隐藏缩放控制
        int apiLevel = TimeUtils.getApiLevel();
        // Only the on-screen zoom buttons are hidden, and only above API level 11. Pinch zoom
        // stays on either way.
        if (apiLevel > 11)
        {
            webSettings.setDisplayZoomControls(false);
        }

        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                // Hides the bar when the page reports finished, whether or not the progress
                // callback reached 100.
                progressBar.setVisibility(View.GONE);
            }

            // Loading the URL in the same view and returning true means links never leave for an
            // outside browser. Each navigation also adds to the history that back walks.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
            }

            @Override
            public void onProgressChanged(WebView view, final int newProgress) {
                if (progressBar != null)
                {
                    progressBar.setProgress(newProgress);

                    updateProgress(newProgress); //更新进度

                    if (newProgress >= 100)
                    {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any load still in flight when the screen goes away, then releases the WebView.
        webView.stopLoading();
        // The WebView is removed from its parent before destroy, so the layout no longer holds it.
        // A null parent skips the removal.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.destroy();
    }

    /**
     * Back first walks the WebView history. Back with no history left closes the screen. Other
     * keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // The history check runs first, so this test only sees back with no history left, or some
        // other key. Returning true at the end marks back as handled after finish.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        finish();
        overridePendingTransition(R.anim.tran_pre_in,R.anim.tran_pre_out);

        return true;
    }

    /**
     * Packs the progress value under "process" into a pooled Message tagged MSG_PROGRESS and posts
     * it to handler. handleMessage matches that tag and passes the message to the base Handler.
     */
    void updateProgress(int newProgress) {
        Message msg = Message.obtain();
        Bundle data = new Bundle();
        data.putInt("process", newProgress);
        msg.setData(data);
        msg.what = MSG_PROGRESS;
        handler.sendMessage(msg);
    }
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    break;
            }
            super.handleMessage(msg);

        }
    };
}
