/*
 * Base activity for screens with the shared custom title bar. It finds the title bar views and
 * offers setters for their text, visibility, backgrounds and click listeners. It also builds the
 * image display options, tints the status bar, and checks network state. requestWithCache serves a
 * request from a text file cache or sends it and caches the reply. On destroy it clears the input
 * method's references to this activity's views.
 */
package com.normenix.reader.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.normenix.reader.R;
import com.normenix.reader.util.CacheKeyUtils;
import com.normenix.reader.util.NetworkHelper;
import com.normenix.reader.util.StatusBarHelper;
import com.normenix.reader.util.StorageManager;
import com.normenix.reader.util.TextFileWriter;

import java.lang.reflect.Field;
import java.util.List;

import org.apache.http.NameValuePair;

public class MainBaseActivity extends Activity implements View.OnClickListener {
    /**
     * Shared image loader singleton that subclasses use together with displayOptions.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    /**
     * Filled by initViews; most setters below use these fields without a null check, so initViews
     * must have found them first.
     */
    private View leftButton, titleView, rightTitleView, topRightButton, topRightMoreButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before a subclass calls setContentView, so these lookups can come back empty; the
        // shown subclasses call initViews again after setting their layout.
        initViews();
        initImageOptions();
        StatusBarHelper.applyStatusBarTint(this, R.color.app_main_color);
    }

    private void initImageOptions() {
        // The default book image stands in while loading, for an empty URI and on failure; RGB_565
        // uses 2 bytes per pixel instead of 4.
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defaultbook)
                .showImageForEmptyUri(R.drawable.defaultbook)
                .showImageOnFail(R.drawable.defaultbook)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public void requestTitleFeature() {
        // Window features must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    }

    protected void initViews() {
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.base_title_layout);
        leftButton = (ImageButton) findViewById(R.id.btn_top_left);
        titleView = (TextView) findViewById(R.id.title_middle_textview);
        rightTitleView = (TextView) findViewById(R.id.title_right_textview);
        topRightButton = (ImageView) findViewById(R.id.btn_top_right);
        topRightMoreButton = (ImageView) findViewById(R.id.btn_top_right_more_iv);
    }

    public void setTitleText(CharSequence title) {
        if (titleView == null || title == null) {
            // Falls back to the activity title when there is no title view or the text is null.
            super.setTitle(title);
        } else {
            ((TextView) titleView).setText(title);
        }
    }

    public void setRightTitleText(CharSequence title) {
        if (rightTitleView == null || title == null) {
            // Uses the same fallback as setTitleText, so with no right view it sets the activity's
            // title instead.
            super.setTitle(title);
        } else {
            ((TextView) rightTitleView).setText(title);
        }
    }

    protected final void setRightClickListener(View.OnClickListener listener) {
        rightTitleView.setOnClickListener(listener);
    }

    protected void setRightTitleVisible(boolean bol) {
        if (bol) {
            // Passing true hides the view with GONE and false shows it; the other visibility
            // setters here follow the same rule.
            rightTitleView.setVisibility(View.GONE);
        } else {
            rightTitleView.setVisibility(View.VISIBLE);
        }
    }

    protected void setTopRightVisible(boolean bol) {
        if (bol) {
            topRightButton.setVisibility(View.GONE);
        } else {
            topRightButton.setVisibility(View.VISIBLE);
        }
    }

    protected void setTopRightMoreVisible(boolean bol) {
        if (bol) {
            topRightMoreButton.setVisibility(View.GONE);
        } else {
            topRightMoreButton.setVisibility(View.VISIBLE);
        }
    }

    protected final void setLeftClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    protected final void setTopRightClickListener(View.OnClickListener listener) {
        topRightButton.setOnClickListener(listener);
    }

    protected final void setTopRightMoreClickListener(View.OnClickListener listener) {
        topRightMoreButton.setOnClickListener(listener);
    }

    protected void setLeftBackground(int drawable) {
        ((ImageButton) leftButton).setBackgroundResource(drawable);
    }

    protected void setTopRightBackground(int drawable) {
        ((ImageView) topRightButton).setBackgroundResource(drawable);
    }

    protected void setLeftVisible(boolean bol) {
        if (bol) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with the exit animation, and the event still goes on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void onInitData() {

    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the input method drops its references to this activity's
        // views.
        clearInputMethodLeak(this);
        super.onDestroy();
    }

    protected Boolean isNetworkConnected() {
        Boolean isConnected;
        try {
            // A network type of 0 counts as no connection, and a missing resource during the check
            // also counts as none.
            isConnected = !(NetworkHelper.getNetworkType(this) == 0);
        } catch (Resources.NotFoundException e) {
            isConnected = false;
        }
        return isConnected;
    }

    protected Boolean isNetworkAvailable() {
        // Same test as isNetworkConnected.
        Boolean isConnected;
        try {
            isConnected = !(NetworkHelper.getNetworkType(this) == 0);
        } catch (Resources.NotFoundException e) {
            isConnected = false;
        }
        return isConnected;
    }

    /**
     * 带缓存的文本请求
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected com.lidroid.xutils.http.HttpHandler requestWithCache(com.lidroid.xutils.http.client.HttpRequest.HttpMethod httpMethod,
                                             String url, com.lidroid.xutils.http.RequestParams params, boolean isLoadCache,
                                             com.lidroid.xutils.http.callback.RequestCallBack<String> callback) {
        boolean needRequest = true;
        HttpUtils httpRequester = new HttpUtils();
        List<NameValuePair> paramList = params.getBodyParams();
        String realUrl = url;
        // Cache key source: the url followed by each parameter name and value with no separators.
        // For example, url "u" with offset=0 and size=30 becomes "uoffset0size30" before toCacheKey.
        for (int i = 0; i < paramList.size(); i++) {
            NameValuePair param = paramList.get(i);
            realUrl += param.getName();
            realUrl += param.getValue();
        }
        String fileName = CacheKeyUtils.toCacheKey(realUrl);
        String cacheDir = TextFileWriter.getCacheDir(this);
        // With a cached file and isLoadCache true, the text is delivered later and null is
        // returned, so callers must handle a null handler. With isLoadCache false, the old file is
        // deleted and a fresh request follows.
        if (StorageManager.getInstance().isFileExist(cacheDir + fileName)) {
            if (isLoadCache) {
                String relText = TextFileWriter.readText(cacheDir, fileName);
                com.lidroid.xutils.http.ResponseInfo<String> response = new com.lidroid.xutils.http.ResponseInfo<String>(null, relText, true);
                // new Handler() binds to the calling thread's Looper, so the callback runs on that
                // thread after this method has returned.
                Handler mainThreadHandler = new Handler();
                Runnable deRunnable = new ResultDeliveryRunnable(this, callback,
                        response);
                mainThreadHandler.post(deRunnable);
                needRequest = false;
            } else {
                TextFileWriter.delete(cacheDir, fileName);
            }
        }
        if (needRequest) {
            // Sent with the caller's method. The callback gets the cache directory and file name so
            // the reply can be stored under the same key.
            return httpRequester.send(httpMethod, url, params,
                    new SaveThenDeliverCallback(this, cacheDir, fileName, callback));
        } else {
            return null;
        }
    }

    /**
     * Uses reflection on three private view fields of the InputMethodManager and sets each to null
     * when it holds a View from this context.
     */
    public static void clearInputMethodLeak(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        String[] arr = new String[]{"mCurRootView", "mServedView",
                "mNextServedView"};
        Field field;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                field = imm.getClass().getDeclaredField(param);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                Object obj = field.get(imm);
                // Fields that are empty or hold something other than a View are skipped, and the
                // next name is tried.
                if (obj == null || !(obj instanceof View)) {
                    continue;
                }

                View view = (View) obj;
                // A View from another context ends the whole loop, so any names after it are not
                // checked.
                if (view.getContext() == context) {
                    field.set(imm, null);
                } else {
                    // 引用的View不属于传入的Context时直接返回
                    return;
                }
            } catch (Throwable e) {
                // A failure on one name, such as a field the platform lacks, is printed and the
                // loop goes on to the next name.
                e.printStackTrace();
            }
        }
    }
}
