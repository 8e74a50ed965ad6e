package com.normenix.reader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Reacts to "LOGIN" broadcasts (login or logout) and "BOOKSHELF" refresh broadcasts.
 */
class LoginReceiver extends BroadcastReceiver {
	final MainActivity activity;

	LoginReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("LOGIN".equals(action)) {
			String method = intent.getExtras().getString("LoginBroadcastReceiver");
			// Methods other than "login" and "unlogin" are ignored.
			if("login".equals(method)){
				activity.requestUserInfo();
				activity.refreshSign();
			} else if("unlogin".equals(method)){
				activity.userInfoLayout.setVisibility(View.GONE);
				activity.userLoginRl.setVisibility(View.VISIBLE);
				// Cleared here so later login-gated code treats the user as logged out.
				activity.loggedIn = false;
			}
		} else if ("BOOKSHELF".equals(action)) {
			String method = intent.getExtras().getString("bookshelf");
			if("refresh".equals(method)){
				activity.reloadShelf();
			}
		}
	}
}
