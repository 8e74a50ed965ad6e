/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), an outside statistics
 * service that no registry serves. The screens report their resume and pause here; nothing is
 * recorded or sent.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
