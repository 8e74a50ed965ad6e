/*
 * Stand-in for Umeng social share and sign-in (com.umeng.socialize), an outside service that no
 * registry serves: the WeChat platform handler. Adding it changes nothing; UMSocialService
 * answers for every platform.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
	}

	public void addToSocialSDK() {
	}
}
