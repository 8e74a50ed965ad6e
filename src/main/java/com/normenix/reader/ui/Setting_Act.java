/*
 * Runs the settings screen on the shared MainBaseActivity toolbar. Three check boxes store their
 * state in AppContext under NoticeUpDate, isShowImage and isPromptColl; the isPromptColl box
 * stores the inverse of what it shows. Rows start a cache-clearing thread, a version check posted
 * to checkVersionUrl with AppUpdateCallback handling the reply, the about page, or a logout.
 * Logout blanks the stored profile strings, calls both login helpers and broadcasts a LOGIN
 * action. onCreate must run bindViews before initSettings, because initSettings sets the check
 * boxes that bindViews looks up.
 */
package com.normenix.reader.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.ui.dialog.UpdateDialog;
import com.normenix.reader.util.LoginHelper;
import com.normenix.reader.util.LoginUtil;
import com.normenix.reader.util.StorageManager;
import com.normenix.reader.util.ToastUtil;

import java.io.File;

/**
 * 设置页面
 */
public class Setting_Act extends MainBaseActivity implements
    CompoundButton.OnCheckedChangeListener
{
    
    private CheckBox saveTraCheck;
    
    private CheckBox autoCollCheck;
    
    private CheckBox receiveNoticeCheck;
    
    private RelativeLayout loginOutLayout;
    
    private RelativeLayout aboutLayout;
    
    private RelativeLayout clearLayout;
    
    private RelativeLayout checkVersionLayout;
    
    private String userId;
    
    TextView cacheSizeView;
    
    LoadingDialog checkDialog;
    
    /**
     * Declared but not assigned anywhere in this class.
     */
    UpdateDialog cacheDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_layout);
        initToolbar();
        bindViews();
        initSettings();
        // 初始化赋值
        userId = AppContext.getString("uid");
        // The logout row is shown only when a non-empty uid is stored. clearLoginInfo writes "" to
        // uid, which hides the row on the next visit.
        if (!("".equals(userId)) && userId != null)
        {
            loginOutLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            loginOutLayout.setVisibility(View.GONE);
        }
        // The cache size is the recursive size of the download directory, formatted for display.
        // On any exception the trace is printed and the label keeps its layout text.
        try
        {
            String dataPath = StorageManager.getInstance().getDownloadDir();
            File file = new File(dataPath);
            String fileSize = StorageManager.formatSize(StorageManager.getDirectorySize(file));
            cacheSizeView.setText(fileSize);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    private void initSettings()
    {
        // 默认接收更新
        if (AppContext.getString("NoticeUpDate") != null
            && AppContext.getString("NoticeUpDate").equals("false"))
        {
            receiveNoticeCheck.setChecked(false);
            AppContext.putString("NoticeUpDate", "false");
        }
        else
        {
            receiveNoticeCheck.setChecked(true);
            AppContext.putString("NoticeUpDate", "true");
        }
        // 默认显示图像
        boolean isShowImage = AppContext.getBoolean("isShowImage");
        saveTraCheck.setChecked(isShowImage);
        // 默认自动收藏
        boolean isPromptColl = AppContext.getBoolean("isPromptColl");
        // The box shows the inverse of isPromptColl. For example, a stored false, meaning no
        // prompt, shows the box as checked.
        autoCollCheck.setChecked(!isPromptColl);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
    
    // 初始化
    private void bindViews()
    {
        loginOutLayout = (RelativeLayout)findViewById(R.id.loginout_rl);
        aboutLayout = (RelativeLayout)findViewById(R.id.about_rl);
        checkVersionLayout = (RelativeLayout)findViewById(R.id.check_version_rl);
        clearLayout = (RelativeLayout)findViewById(R.id.clear_rl);
        saveTraCheck = (CheckBox)findViewById(R.id.save_tra_cb);
        autoCollCheck = (CheckBox)findViewById(R.id.auto_coll_cb);
        receiveNoticeCheck = (CheckBox)findViewById(R.id.receive_notice_cb);
        cacheSizeView = (TextView)findViewById(R.id.cache_filesize_tv);
        loginOutLayout.setOnClickListener(this);
        checkVersionLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        saveTraCheck.setOnCheckedChangeListener(this);
        autoCollCheck.setOnCheckedChangeListener(this);
        receiveNoticeCheck.setOnCheckedChangeListener(this);
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        switch (buttonView.getId())
        {
        case R.id.receive_notice_cb:
            // Stores the string "true" or "false" rather than a boolean, matching the string
            // comparison in initSettings.
            if (receiveNoticeCheck.isChecked())
            {
                AppContext.putString("NoticeUpDate", "true");
            }
            else
            {
                AppContext.putString("NoticeUpDate", "false");
            }
            break;
        case R.id.save_tra_cb:
            if (saveTraCheck.isChecked())
            {
                // 选择显示图片
                setShowImage(true);
            }
            else
            {
                // 选择不显示图片
                setShowImage(false);
            }
            break;
        // Checked stores isPromptColl false and unchecked stores true. This keeps the inversion
        // used when the box is loaded.
        case R.id.auto_coll_cb:
            if (autoCollCheck.isChecked())
            {
                // 选择不提示自动收藏
                setAutoCollect(false);
            }
            else
            {
                // 选择提示自动收藏
                setAutoCollect(true);
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * 设置是否显示图片
     */
    protected void setShowImage(boolean show)
    {
        AppContext.putBoolean("isShowImage", show);
    }
    
    /**
     * 设置自动到提示自动收藏
     */
    private void setAutoCollect(boolean autoCollect)
    {
        AppContext.putBoolean("isPromptColl", autoCollect);
    }
    
    /**
     * 点击事件
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.clear_rl:
            startClearCache();
            break;
        case R.id.check_version_rl:
            if (isNetworkConnected())
            {
                checkVersion();
            }
            else
            {
                ToastUtil.showToast(Setting_Act.this,
                    R.string.network_error,
                    Toast.LENGTH_SHORT);
            }
            break;
        case R.id.about_rl:
            Intent intent = new Intent();
            intent.setClass(Setting_Act.this, About_Act.class);
            startActivity(intent);
            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
            break;
        case R.id.loginout_rl:
            // The row is hidden at once. The steps that follow clear local data, call both logout
            // helpers and then notify other components.
            loginOutLayout.setVisibility(View.GONE);
            // 清空缓存数据
            clearLoginInfo();
            // An exception from this logout is only printed, so LoginHelper.logout and the
            // broadcast still run.
            try
            {
                LoginUtil.getInstance().logout(Setting_Act.this);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            LoginHelper.logout(Setting_Act.this);
            // Receivers registered for the LOGIN action get the extra LoginBroadcastReceiver set
            // to "unlogin".
            Intent logoutIntent = new Intent("LOGIN");
            logoutIntent.putExtra("LoginBroadcastReceiver", "unlogin");
            sendBroadcast(logoutIntent);
            break;
        default:
            break;
        }
    }
    
    /**
     * 登出,清空登录信息
     */
    private void clearLoginInfo()
    {
        // Keys are overwritten with "" rather than removed. Code that checks a key for a value
        // must treat "" as logged out, as onCreate does for uid.
        AppContext.putString("uid", "");
        AppContext.putString("username", "");
        AppContext.putString("score", "");
        AppContext.putString("money", "");
        AppContext.putString("readpoint", "");
        AppContext.putString("signature", "");
        AppContext.putString("avatar", "");
        AppContext.putString("vipname", "");
        AppContext.putString("viplv", "");
        AppContext.putString("ranklv", "");
        AppContext.putString("follow_count", "");
        AppContext.putString("sex", "");
        AppContext.putString("bigpic", "");
        AppContext.putString("tag", "");
        AppContext.putString("dark", "");
        AppContext.putString("bg_id", "");
        AppContext.putString("email", "");
        AppContext.putString("phone", "");
        AppContext.putString("currentChapterId", "");
        AppContext.putString("xhyd_token", "");
    }
    
    /**
     * 开启线程清理缓存
     */
    private void startClearCache()
    {
        // The handler is created here, on the calling UI thread, and passed to the worker thread
        // together with the activity.
        CacheClearHandler handler = new CacheClearHandler(Setting_Act.this);
        CacheClearThread cacheThread = new CacheClearThread(Setting_Act.this,
            handler);
        cacheThread.start();
    }
    
    /**
     * 清理缓存文件
     */
    protected void clearCaches()
    {
        // 删除到此刻前创建的所有文件
        StorageManager.deleteFilesOlderThan(AppContext.appContext.getFilesDir(),
            System.currentTimeMillis());
        // Passing the current time as the cutoff applies the age check to every file already in
        // the directory.
        StorageManager.deleteFilesOlderThan(AppContext.appContext.getCacheDir(),
            System.currentTimeMillis());
        StorageManager.clearImageCache();
        StorageManager.clearNovelCache();
        StorageManager.deleteDirectoryContents(StorageManager.getInstance()
            .getDownloadDir());
        // getExternalCacheDir exists from API level 8, so the external cache is only cleared on
        // those versions.
        if (isSdkAtLeast(8))
        {
            StorageManager.deleteFilesOlderThan(getExternalCache(AppContext.appContext),
                System.currentTimeMillis());
        }
    }
    
    /**
     * 判断当前版本是否兼容目标版本的方法
     * 
     * @param sdkVersionCode
     *            目标版本Sdk_int版本号
     * @return 如果当前版本兼容目标版本号就返回true 如果当前版本低于目标版本就返回false
     */
    public boolean isSdkAtLeast(int sdkVersionCode)
    {
        // For example, a device at SDK 19 asked about 8 gets true, and a device at SDK 7 gets
        // false.
        return Build.VERSION.SDK_INT >= sdkVersionCode;
    }
    
    /**
     * 提供存储路径兼容
     */
    public File getExternalCache(Context context)
    {
        return context.getExternalCacheDir();
    }
    
    private void showCheckDialog()
    {
        // The dialog can be cancelled by the user but has no cancel listener, so cancelling does
        // not stop the request.
        checkDialog = new LoadingDialog(Setting_Act.this,
            R.style.Dialog,
            "正在检查版本中");
        checkDialog.show();
        checkDialog.setCancelable(true);
    }
    
    /**
     * 取消加载框
     */
    final void dismissCheckDialog()
    {
        if (checkDialog != null)
        {
            checkDialog.dismiss();
            checkDialog = null;
        }
    }
    
    /**
     * 检查版本号
     */
    private void checkVersion()
    {
        showCheckDialog();
        // The request carries no parameters. The reply and the closing of checkDialog are left to
        // AppUpdateCallback, which receives this activity.
        new HttpUtils().send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
            AppConfig.getInstance().checkVersionUrl,
            new AppUpdateCallback(Setting_Act.this));
    }
    
    /**
     * 初始化ToolBar
     */
    private void initToolbar()
    {
        // Base-class initViews runs before the title and visibility setters. The left button
        // closes the screen through SettingCloseListener.
        initViews();
        setTitleText("设置");
        setTopRightVisible(true);
        setTopRightVisible(true);
        setRightTitleVisible(true);
        setLeftClickListener(new SettingCloseListener(this));
    }
}
