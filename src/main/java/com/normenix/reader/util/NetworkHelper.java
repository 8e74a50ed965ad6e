/*
 * Reports connectivity and the app's own version. getNetworkType reduces the active network to one
 * of three codes. The two version getters share one package lookup, and when the package cannot be
 * found they fall back to 0 or an empty string.
 */
package com.normenix.reader.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 功能：网络状态与版本信息
 */
public class NetworkHelper {

	private static final int NETWORK_NONE = 0;
	private static final int NETWORK_WIFI = 1;
	private static final int NETWORK_MOBILE = 2;

	/** 当前网络类型：0 无网络，1 WIFI，2 移动网络 */
	public static int getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated the same as having no active network.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// An active network that is still connecting counts as no network (0).
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		// Every connected type other than Wi-Fi is reported as mobile (2), including ethernet and
		// Bluetooth.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flags of 0 ask for the basic package data, which already contains versionCode and
			// versionName.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
