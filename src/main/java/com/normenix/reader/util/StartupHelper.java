/*
 * Measures the display once at startup and stores the sizes both in AppContext fields and in saved
 * int settings, which the reading page uses for layout. AppContext.contentHeight must already be
 * measured before init runs. Otherwise meizuScreenHeight falls back to the full screen height.
 */
package com.normenix.reader.util;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.normenix.reader.AppContext;

/**
 * 功能：启动时量出屏幕尺寸，存进AppContext与偏好设置，阅读页按它们排版
 */
public class StartupHelper {

	public static void init(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Read before anything is stored, because the saved height is the screen height minus this
		// value.
		int statusBarHeight = getStatusBarHeight(activity.getResources());

		// The raw pixel size, which is full-screen height including the status bar area.
		AppContext.screenWidth = dm.widthPixels;
		AppContext.screenHeight = dm.heightPixels;
		// 全屏阅读时状态栏让出的那一截也能用
		AppContext.tempScreenHeight = dm.heightPixels;
		// 屏幕底部另有一条SmartBar的机型（引导页量出内容高度与屏幕高度不等，记为isMeiZu），
		// 全屏时能用的只有量出的内容高度
		AppContext.meizuScreenHeight = AppContext.contentHeight > 0 ? AppContext.contentHeight : dm.heightPixels;

		// These four keys persist the same values, so that they can be read back later.
		AppContext.putInt("android_screen_w", dm.widthPixels);
		// 不全屏时状态栏占去顶部
		AppContext.putInt("android_screen_h", dm.heightPixels - statusBarHeight);
		AppContext.putInt("android_screen_temp_h", AppContext.tempScreenHeight);
		AppContext.putInt("android_screen_meizu_h", AppContext.meizuScreenHeight);
	}

	private static int getStatusBarHeight(Resources res) {
		// Looks up the platform dimension by name. If the resource is not found, the identifier is
		// 0 and the status bar counts as 0 pixels, so the full height is saved.
		int resId = res.getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? res.getDimensionPixelSize(resId) : 0;
	}
}
