/*
 * Background-picker screen: a grid of server-provided backgrounds plus a custom picture cropped
 * from the device. onCreate loads the list from the background-list URL with
 * UserBackgroundLoadCallback, and setBackground(bgId) POSTs the chosen id to the background-set
 * URL with UserBackgroundSaveCallback; both show a cancelable loading dialog and store their
 * handle in bgRequest, which onDestroy cancels. For a custom picture, showImagePicker opens
 * IconChangeDialog with BackgroundPickerCallback; an image returned under URI_RESULT or
 * FILE_RESULT goes to cropImage, and the CROP_RESULT bitmap is written under avatarDir by
 * saveCustomBitmap, stored under the key user_custom_bg and announced with a LOGIN broadcast.
 * dismissLoadingDialog also ends any swipe refresh.
 */
package com.normenix.reader.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.GridView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.BackgroundAdapter;
import com.normenix.reader.ui.bean.CommentInfo;
import com.normenix.reader.ui.dialog.IconChangeDialog;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.ui.dialog.UserBackgroundDialog;
import com.normenix.reader.util.UserBgHelper;
import com.normenix.reader.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 个人背景色设置页面
 */
public class User_Background_Change_Act extends MainBaseActivity {
    //自定义背景图片存放的路径
    private static String avatarDir = "/sdcard/myHead/";
    //背景图片
    GridView backgroundGrid;
    private SwipeRefreshLayout refreshLayout;
    /**
     * onActivityResult calls setSelectedPosition(-1) on it after a custom picture is saved, so it
     * must be set before a crop result arrives.
     */
    BackgroundAdapter adapter;

    // 列表加载模式
    public static final int PAGE_MODE_REFRESH = 0;
    /**
     * Value of loadState for a load-more; resetRefresh always puts it back to PAGE_MODE_REFRESH.
     */
    public static final int PAGE_MODE_MORE = 1;
    // 当前列表的状态
    public static int loadState = PAGE_MODE_REFRESH;
    //返回图片Uri
    private static final int URI_RESULT = 1;
    //图片保存为user_custom_bg.jpg
    private static final int FILE_RESULT = 2;
    //修剪照片
    private static final int CROP_RESULT = 3;

    String selectedBgId;
    LoadingDialog loadingDialog;
    /**
     * Shared by the list and set requests; each send replaces it, so onDestroy cancels only the
     * most recent request.
     */
    com.lidroid.xutils.http.HttpHandler<String> bgRequest;
    /**
     * Not sent by loadBackgrounds, which posts no parameters.
     */
    int offset = 0;
    private String uid;
    //选择图片来源的回调
    private IconChangeDialog.IconSourceCallback imageSelectListener;
    //截切后的图片
    private Bitmap customBitmap;
    /**
     * 背景列表
     */
    ArrayList<CommentInfo> backgrounds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_background_change_layout);
        initToolbar();
        initRefreshGrid();

        // Read before any request because setBackground sends it.
        uid = AppContext.getString("uid");
        if (isNetworkConnected()) {
            loadBackgrounds();
        } else {
            ToastUtil.showToast(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
        }

        // Built here and reused by showImagePicker, so the picker can only open after onCreate has
        // run.
        imageSelectListener = new BackgroundPickerCallback(this);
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

    //---------------------------- 分页刷新 ---------------------------
    private void initRefreshGrid() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.user_bg_swiperefreshlayout);
        //设置刷新时动画的颜色，可以设置4个
        refreshLayout.setColorScheme(R.color.button_color, R.color.button_color, R.color.button_color, R.color.button_color);
        refreshLayout.setOnRefreshListener(new UserBackgroundRefreshListener(this));
        backgroundGrid = (GridView) findViewById(R.id.user_bg_gridview);
        //GridView的点击事件
        backgroundGrid.setOnItemClickListener(new UserBackgroundItemClickListener(this));
    }

    /**
     * 个人背景色切换对话框
     */
    protected void showBackgroundDialog() {
        //自定义对话框
        UserBackgroundDialog dialog = new UserBackgroundDialog(this, R.style.Dialog, new UserBackgroundSelectCallback(this));
        dialog.show();
        // Not cancelable, so the user must leave it through the choices wired to
        // UserBackgroundSelectCallback.
        dialog.setCancelable(false);
    }

    //--------------------------- 跳转到登录界面 ---------------------
    protected void goToLogin() {
        Intent intent = new Intent();
        intent.setClass(this, User_Login_Act.class);
        startActivity(intent);
        overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }

    //------------------------------- 个人背景色设置 ------------------------------
    protected void setBackground(String bgId) {
        //显示加载框
        showLoadingDialog();
        HttpUtils httpRequester = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        // 用户Uid
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
        params.addBodyParameter("bg_id", bgId);
        // Replaces any earlier handle in bgRequest, including an unfinished list request.
        bgRequest = httpRequester.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().backgroundSetUrl, params, new UserBackgroundSaveCallback(this));
    }

    //---------------------------------- 发送登录广播 ---------------------------
    final void sendLoginBroadcast() {
        //发送登录广播
        Intent i = new Intent("LOGIN");
        i.putExtra("LoginBroadcastReceiver", "login");
        sendBroadcast(i);
    }

    //------------------------------- 加载用户背景色列表 ---------------------------------
    final void loadBackgrounds() {
        //显示加载框
        showLoadingDialog();
        //执行异步线程加载数据
        HttpUtils httpRequester = new HttpUtils();
        // Uses the send overload without RequestParams, so the list request carries no uid or
        // offset.
        bgRequest = httpRequester.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().backgroundListUrl, new UserBackgroundLoadCallback(this));
    }

    //加载框
    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this, R.style.Dialog, "正在加载中");
        loadingDialog.show();
        loadingDialog.setCancelable(true);
        // Cancelable, with a listener, so back closes the dialog and lets that listener react.
        loadingDialog.setOnCancelListener(new UserBackgroundDialogCancelListener(this));
    }

    /**
     * 关闭LoadingDialog显示并结束刷新
     */
    final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // Runs even when no dialog was showing, so every completed request also stops the refresh
        // spinner.
        resetRefresh();
    }

    //结束刷新
    void resetRefresh() {
        loadState = PAGE_MODE_REFRESH;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
        }
    }

    /**
     * 初始化Toolbar控件
     */
    private void initToolbar() {
        initViews();
        setTitleText((CharSequence) "个性背景");
        setTopRightVisible(true);
        setTopRightVisible(true);
        setRightTitleVisible(false);
        // The custom button text is set but hidden until other code shows it.
        setRightTitleText("自定义");
        setLeftClickListener(new UserBackgroundBackClickListener(this));
        setRightClickListener(new UserBackgroundReloadClickListener(this));
    }

    //---------------------------- 弹出选择图片的Dialog ----------------------
    protected void showImagePicker() {
        new IconChangeDialog(this, R.style.Dialog, imageSelectListener).show();
    }

    //================================= Activity销毁释放资源 ======================
    @Override
    protected void onDestroy() {
        if (bgRequest != null) {
            bgRequest.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code tells which step returned: a picked image Uri, a picture at a fixed
        // file, or the cropped bitmap.
        switch (requestCode) {
            //修剪返回的图片Uri
            case URI_RESULT:
                if (resultCode == Activity.RESULT_OK) {
                    // The picked image's Uri is handed straight to the crop step.
                    Uri uri = data.getData();
                    cropImage(uri);
                }
                break;
            //修剪保存的图片文件
            case FILE_RESULT:
                if (resultCode == Activity.RESULT_OK) {
                    // Reads the fixed file user_custom_bg.jpg at the external storage root, so
                    // whatever produced FILE_RESULT must have written there.
                    File picture = new File(Environment.getExternalStorageDirectory() + "/user_custom_bg.jpg");
                    Uri uri = Uri.fromFile(picture);
                    cropImage(uri);
                }
                break;
            //修剪后的照片
            case CROP_RESULT:
                // Relies on data and its "data" extra rather than resultCode; a missing intent,
                // extras or bitmap leaves the stored background unchanged.
                if (data != null) {
                    Bundle extras = data.getExtras();
                    customBitmap = extras != null ? (Bitmap) extras.getParcelable("data") : null;
                    if (customBitmap != null) {
                        //保存自定义图片
                        String savePath = saveCustomBitmap(customBitmap);
                        // On null nothing is stored and no toast or broadcast is sent.
                        if (savePath == null) break;
                        AppContext.putString("user_custom_bg", savePath);
                        //更换完自定义背景刷新书架
                        ToastUtil.showToast(User_Background_Change_Act.this, "自定义背景设置成功", Toast.LENGTH_SHORT);
                        // -1 clears the grid selection, since the custom picture now replaces any
                        // listed background.
                        adapter.setSelectedPosition(-1);
                        // Type 0 is the value set when the custom picture is chosen.
                        UserBgHelper.setBgType(0);
                        sendLoginBroadcast();
                    }
                }
                break;
        }
        // Called after handling so the base activity also sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void cropImage(Uri uri) {
        // Implicit intent to the system crop activity; the extras ask for a 1:1 crop scaled to 150
        // by 150 and, through return-data, for the bitmap in the "data" extra that CROP_RESULT
        // reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_RESULT);
    }

    /**
     * 保存自定义的背景图片
     */
    private String saveCustomBitmap(Bitmap bitmap) {
        // Returns an empty string when external storage is not mounted, and null when the file
        // cannot be opened.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // mkdirs result is not checked; it returns false both on failure and when the folder
            // already exists.
            File path = new File(avatarDir);
            path.mkdirs();
            String savePath = avatarDir + "user_custom_bg.jpg";
            FileOutputStream b = null;
            try {
                b = new FileOutputStream(savePath);
                // JPEG at quality 100, the highest compress allows.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (b != null) {
                    try {
                        // The nested finally makes close run even when flush throws; an
                        // IOException from either is only logged and the path is still returned.
                        try {
                            b.flush();
                        } finally {
                            b.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return savePath;
        }
        return "";
    }

}
