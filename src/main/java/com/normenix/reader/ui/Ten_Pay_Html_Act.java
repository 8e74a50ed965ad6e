/*
 * Renders a top-up page from an HTML string that the launching intent passes under "htmlCode", in
 * a WebView with JavaScript and zoom turned on. onCreate builds the title bar and binds views
 * first. It then loads only when the network is up and the string is present; otherwise it shows a
 * toast and the WebView stays empty. The WebChromeClient moves the progress bar and forwards each
 * progress value to a handler as a message. Back walks the WebView history before closing, and
 * onDestroy stops and destroys the WebView.
 */
package com.normenix.reader.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.normenix.reader.R;
import com.normenix.reader.util.TimeUtils;
import com.normenix.reader.util.ToastUtil;

public class Ten_Pay_Html_Act extends MainBaseActivity {

    private final static int MSG_PROGRESS = 9;
    private final static int MSG_COMPLETE = 10;
    private WebView webView;

    ProgressBar progressBar;

    private String htmlCode = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ten_pay_html_layout);
        initTitleBar();
        bindViews();
        // The extras are read after bindViews, so the views exist before any load. A missing
        // "htmlCode" key leaves the field null and takes the toast branch below.
        this.htmlCode = this.getIntent().getExtras().getString("htmlCode");

        if (!isNetworkConnected()) {
            ToastUtil.show(this, this.getResources().getString(R.string.network_error), 0);
        } else {
            if (htmlCode != null) {

                initWebView();

            } else {
                ToastUtil.show(this, "无效的路径", 0);
            }
        }

    }

    private void bindViews(){
        webView = (WebView) findViewById(R.id.ten_pay_webview);
        progressBar = (ProgressBar)findViewById(R.id.user_pb);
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
        // The zoom buttons are hidden only on API levels 12 and up. Below that, the built-in zoom
        // controls stay visible.
        if (apiLevel > 11)
        {
            webSettings.setDisplayZoomControls(false);
        }

        // The base URL and history URL are empty and the type is "text/html", so the string is
        // shown as the page itself, decoded as UTF-8, rather than fetched.
        webView.loadDataWithBaseURL("", htmlCode, "text/html", "utf-8", "");

        webView.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
            }

            @Override
            public void onProgressChanged(WebView view,final int newProgress) {
                if (progressBar != null)
                {
                    progressBar.setProgress(newProgress);

                    updateProgress(newProgress); //更新进度

                    // At 100 the bar is taken out of the layout with GONE. Lower values keep it
                    // visible, so a load that stops partway leaves it showing.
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
        // bindViews runs in onCreate whether or not a page was loaded, so this stop and destroy
        // runs on every exit.
        webView.stopLoading();
        webView.destroy();
    }

    /**
     * Back first walks the WebView history. Back with no history left closes the screen with the
     * reverse slide and returns false. Any other key gets the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK
                && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        finish();
        overridePendingTransition(R.anim.tran_pre_in,R.anim.tran_pre_out);

        return false;
    }

    /**
     * Wraps the progress value in a pooled Message under the key "process", sets what to
     * MSG_PROGRESS and posts it to handler. handleMessage matches that case and then passes the
     * message on to the base Handler.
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

    private void initTitleBar() {
        initViews();
        setTitleText("财付通-充值");
        setTopRightVisible(true);
        setRightTitleVisible(true);
        setLeftClickListener(new TenPayBackListener(this));
    }
}
