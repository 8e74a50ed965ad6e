/*
 * Stand-in for the Tencent QQ sign-in SDK (com.tencent.tauth), an outside service that no
 * registry serves. QQ is not reached: a sign-in answers onComplete on the main looper with the
 * JSON object QQ would give (fixed stand-in openid and access_token), so the app's own code
 * after it runs, and the session counts as valid from then on.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	private boolean sessionValid;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return sessionValid;
	}

	public int loginWithOEM(Activity activity, String scope, final IUiListener listener, String registerChannel,
			String installChannel, String businessId) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject response = new JSONObject();
				try {
					response.put("ret", 0);
					response.put("openid", "standin-qq-openid");
					response.put("access_token", "standin-qq-token");
					response.put("expires_in", "7776000");
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
				sessionValid = true;
				listener.onComplete(response);
			}
		});
		return 0;
	}

	public void logout(Context context) {
		sessionValid = false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
