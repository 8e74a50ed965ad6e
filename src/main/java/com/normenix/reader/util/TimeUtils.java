/*
 * Collects time text helpers and screen settings used around reading: clock strings, a countdown
 * format, server timestamps shown through TimeAgoUtils.timeAgo, window brightness, and the system
 * screen-off timeout. The timeout methods share savedScreenOffTimeout, which holds the system
 * value from before the first change so that restoreScreenOffTimeout can write it back. Restore
 * writes nothing unless setScreenOffTimeout ran first.
 */
package com.normenix.reader.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能：时间显示、屏幕亮度与熄屏时间
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtils {

	/** 第一次修改前的系统熄屏时间，restoreScreenOffTimeout写回它 */
	private static int savedScreenOffTimeout = -1;

	/** 当前时间，时:分 */
	public static String getTime() {
		// A new formatter is made on every call, so no formatter state is shared between threads.
		// The device's default time zone applies.
		return new SimpleDateFormat("HH:mm").format(new Date());
	}

	/** 阅读页顶部的当前时间，时:分 */
	public static String getNowTime() {
		// Returns the same text as getTime.
		return getTime();
	}

	/** 今天的日期，签到页显示 */
	public static String getDateString() {
		// Uses the device's default time zone, so around midnight the date follows the local
		// clock.
		return new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
	}

	/** 剩余秒数显示为 分:秒 */
	public static String formatDuration(long seconds) {
		// For example, 125 seconds gives "02:05". Minutes are not capped at 59, so 3600 gives
		// "60:00".
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	/** 服务器给的时间戳（秒）显示为多久之前 */
	public static String formatTime(String time) {
		// The server value is in seconds, so it is multiplied by 1000L as a long to get
		// milliseconds. A null or non-numeric string makes parseLong throw NumberFormatException.
		return TimeAgoUtils.timeAgo(Long.parseLong(time) * 1000L);
	}

	public static int getApiLevel() {
		// Returns the SDK level of the device the app is running on.
		return Build.VERSION.SDK_INT;
	}

	/** 系统亮度，0到255 */
	public static int getScreenBrightness(Activity activity) {
		// When the setting cannot be read, 255 (full brightness) is returned.
		return Settings.System.getInt(activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	/** 只改本窗口的亮度，0到255 */
	public static void setScreenBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// The 0 to 255 value becomes a fraction of full brightness; for example, 128 gives about
		// 0.5. It applies only while this window is shown.
		lp.screenBrightness = brightness / 255.0f;
		activity.getWindow().setAttributes(lp);
	}

	public static int getScreenOffTimeout(Context context) {
		// Returns 0 when the setting is missing.
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT, 0);
	}

	public static void setScreenOffTimeout(int millis, Context context) {
		// Only the first call saves the system value, so later calls cannot replace it with a
		// timeout that was already changed.
		if (savedScreenOffTimeout < 0) {
			savedScreenOffTimeout = getScreenOffTimeout(context);
		}
		// Writes the system-wide setting, which other apps see too, and not only this window.
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT, millis);
	}

	public static void restoreScreenOffTimeout(Context context) {
		// Does nothing if set was never called. The saved value is kept afterwards, so a later set
		// call does not save again.
		if (savedScreenOffTimeout >= 0) {
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT, savedScreenOffTimeout);
		}
	}
}
