/*
 * Stand-in for Umeng social share and sign-in (com.umeng.socialize), an outside service that no
 * registry serves. No platform is reached: each call answers through the listener it is given,
 * on the main looper and in the order the service would (start, then complete), so the app's
 * own code after sign-in or share runs. Sign-in hands back fixed stand-in tokens and ids for
 * the platform; a share reports 200 and is posted nowhere, so its content is not kept.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onStart(platform);
			}
		});
		post(new Runnable() {
			@Override
			public void run() {
				Bundle value = new Bundle();
				value.putString("uid", standIn(platform, "uid"));
				value.putString("access_token", standIn(platform, "token"));
				listener.onComplete(value, platform);
			}
		});
	}

	public void getPlatformInfo(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
			}
		});
		post(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> info = new HashMap<String, Object>();
				info.put("uid", standIn(platform, "uid"));
				info.put("access_token", standIn(platform, "token"));
				info.put("openid", standIn(platform, "openid"));
				info.put("unionid", standIn(platform, "unionid"));
				listener.onComplete(200, info);
			}
		});
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform, final SocializeListeners.SocializeClientListener listener) {
		if (listener == null) {
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
			}
		});
		post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(200, new SocializeEntity());
			}
		});
	}

	public void setShareContent(String content) {
	}

	public void setShareMedia(UMImage media) {
	}

	public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
			}
		});
		post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, 200, new SocializeEntity());
			}
		});
	}

	private static void post(Runnable step) {
		new Handler(Looper.getMainLooper()).post(step);
	}

	private static String standIn(SHARE_MEDIA platform, String what) {
		return "standin-" + platform.name().toLowerCase() + "-" + what;
	}
}
