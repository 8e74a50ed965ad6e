package com.normenix.reader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.normenix.reader.AppContext;

/**
 * Reacts to "LOGIN" broadcasts (login or logout), "BOOKSHELF" refresh broadcasts and
 * "LONINREFRESHBOOKSHELF" (sent after a register or a shelf change).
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
		} else if ("LONINREFRESHBOOKSHELF".equals(action)) {
			// The shelf of the user now stored as logged in; the uid field may still hold an earlier one.
			activity.uid = AppContext.getString("uid");
			activity.reloadShelf();
		}
	}
}
