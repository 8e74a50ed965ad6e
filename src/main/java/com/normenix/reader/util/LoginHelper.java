/*
 * Finishes login state changes. After a login succeeds it broadcasts the action that the login
 * screen listens for, so that screen closes itself. On logout it removes the WeChat and Sina Weibo
 * authorizations that Umeng holds.
 */
package com.normenix.reader.util;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 功能：登录成功与登出时的收尾
 */
public class LoginHelper {

	/** 登录页（User_Login_Act）收到后关闭自己 */
	public static final String ACTION_CLOSE_LOGIN = "callback_receiver_close_act_action";

	/** 已经登录上了：关掉还开着的登录页，比如从登录页进入注册并注册成功时 */
	public static void onLoginSuccess(Activity activity) {
		// The intent carries only the action, so every receiver registered for it reacts. If no
		// receiver is registered, the broadcast has no effect.
		activity.sendBroadcast(new Intent(ACTION_CLOSE_LOGIN));
	}

	/** 登出：删掉微信、微博登录时友盟留下的授权，下次须重新授权 */
	public static void logout(Activity activity) {
		// Uses the same empty descriptor that ShareHelper passes to UMServiceFactory.
		UMSocialService socialService = UMServiceFactory.getUMSocialService("");
		// A null listener means the outcome of each removal is not reported back to the caller.
		socialService.deleteOauth(activity, SHARE_MEDIA.WEIXIN, null);
		socialService.deleteOauth(activity, SHARE_MEDIA.SINA, null);
	}
}
