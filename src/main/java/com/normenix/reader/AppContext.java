/*
 * Gives the app one shared home for global state and saved settings. onCreate stores the running
 * instance in appContext, creates the book database up front and starts the shared image loader.
 * Every static preference helper goes through prefs(), which needs appContext, so none of them may
 * run before onCreate. Each reads or writes the single private file "reader_settings". The other
 * static fields hold screen sizes, list selections and rank reload flags that screens share with
 * one another.
 */
package com.normenix.reader;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.ui.bean.DownloadTask;
import com.normenix.reader.ui.database.BookDbHelper;

import java.util.ArrayList;

/**
 * 功能：应用入口。保存全局状态，提供偏好设置的读写
 */
public class AppContext extends Application {

	public static AppContext appContext;

	/** 服务器返回的账号异常码 */
	public static String maxCount = "-9";
	/**
	 * This copies the value maxCount has when the class loads; assigning maxCount later does not
	 * change this field.
	 */
	public static String accountAbnormalCode = maxCount;

	/** 第三方平台的应用标识与密钥：这里没有真实的值 */
	public static final String SDK_APP_ID_B = "";
	public static final String SDK_APP_ID_C = "";
	public static final String SDK_APP_KEY_E = "";
	public static final String WX_APP_ID = "";
	public static final String WX_APP_SECRET = "";

	public static int screenWidth;
	public static int screenHeight;
	public static int tempScreenHeight;
	public static int meizuScreenHeight;
	public static int contentHeight;
	public static int totalPages;

	/** 订购章节时选中的价格合计 */
	public static int itemCount;
	public static int currentPage;

	/** 书架管理选中的书 */
	public static ArrayList<BookMeta> itemList = new ArrayList<BookMeta>();
	/** 站内信选中的消息 */
	public static ArrayList<DownloadTask> bannerList = new ArrayList<DownloadTask>();
	/** 下载或订购时选中的章节 */
	public static ArrayList<Integer> selectedIndexes = new ArrayList<Integer>();

	/** 排行各榜单是否需要重新加载 */
	public static boolean refreshClickRank;
	public static boolean refreshCollectRank;
	public static boolean refreshNewRank;
	public static boolean refreshRewardRank;
	public static boolean refreshSaleRank;
	public static boolean refreshTicketRank;
	public static boolean refreshUpdateRank;

	private static final String PREFS_NAME = "reader_settings";

	@Override
	public void onCreate() {
		super.onCreate();
		// This must come first, because prefs() dereferences appContext, and a helper called
		// before this line fails with a NullPointerException.
		appContext = this;
		// 多数DAO按路径打开book_1.db，启动时先建好库和表
		new BookDbHelper(this).getWritableDatabase().close();
		// 各界面的displayImage都用这一个图片加载器
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	private static SharedPreferences prefs() {
		// The file is looked up by name on each call, so every helper reads and writes the same
		// store.
		return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(String key) {
		// A missing key yields "", which is also the value AppConfig.getAppUid treats as logged
		// out.
		return getString(key, "");
	}

	public static String getString(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public static String getValue(String key) {
		return getString(key);
	}

	public static void putString(String key, String value) {
		// commit writes synchronously on the calling thread. Its boolean result is dropped, so a
		// failed write goes unnoticed here.
		prefs().edit().putString(key, value).commit();
	}

	public static boolean getBoolean(String key) {
		// A key that was never written reads as false.
		return prefs().getBoolean(key, false);
	}

	public static void putBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	public static int getInt(String key, int defValue) {
		// Reading a key stored under another type, such as one written with putString, throws
		// ClassCastException.
		return prefs().getInt(key, defValue);
	}

	public static void putInt(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	public static float getFloat(String key, float defValue) {
		return prefs().getFloat(key, defValue);
	}

	public static void putFloat(String key, float value) {
		prefs().edit().putFloat(key, value).commit();
	}
}
