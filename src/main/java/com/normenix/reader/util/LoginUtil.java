/*
 * Keeps the QQ Connect session in one object per process, created lazily. init builds the Tencent
 * instance from the application context before a QQ login. logout ends that session, and creates
 * the instance first when init was never called.
 */
package com.normenix.reader.util;

import android.app.Activity;
import android.content.Context;

import com.tencent.tauth.Tencent;
import com.normenix.reader.AppContext;

/**
 * 功能：QQ登录的会话
 */
public class LoginUtil {

	private static LoginUtil instance;

	private Tencent tencent;

	/**
	 * synchronized so that two threads calling at the same moment cannot each create an instance.
	 */
	public static synchronized LoginUtil getInstance() {
		if (instance == null) {
			instance = new LoginUtil();
		}
		return instance;
	}

	/** QQ登录前调用，建立QQ互联的实例 */
	public void init(Activity activity) {
		// Each call replaces any instance built by an earlier call.
		tencent = Tencent.createInstance(AppContext.SDK_APP_ID_B, activity.getApplicationContext());
	}

	/** 结束QQ登录的会话；本次未曾init（未用QQ登录）时先建立实例 */
	public void logout(Context context) {
		// Covers a logout where QQ login was never used during this process.
		if (tencent == null) {
			tencent = Tencent.createInstance(AppContext.SDK_APP_ID_B, context.getApplicationContext());
		}
		tencent.logout(context);
	}
}
