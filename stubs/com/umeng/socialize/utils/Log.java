/*
 * Stand-in for Umeng social share and sign-in (com.umeng.socialize), an outside service that no
 * registry serves: its log helper, written to the Android log.
 */
package com.umeng.socialize.utils;

public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}
