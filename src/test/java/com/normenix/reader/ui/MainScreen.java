package com.normenix.reader.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.normenix.reader.AppContext;
import com.normenix.reader.ScreenTestSupport;

import org.robolectric.Robolectric;

/** What the main-screen tests share: a logged-in user as the login leaves it, the launch, and what is shown. */
final class MainScreen {

	private MainScreen() {
	}

	/** The preferences that the login writes for a seeded user (uid = app_uid on the content server). */
	static void logIn(String uid, String name) {
		AppContext.putString("uid", uid);
		AppContext.putString("xhyd_token", uid);
		AppContext.putString("username", name);
	}

	/** Launches MainActivity as the launcher does and waits until the store's first answers are shown. */
	static MainActivity launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(ScreenTestSupport.idleUntil(() -> shown(activity).contains("主编力荐")));
		return activity;
	}

	/** Clicks the view with this id, wherever it is in the activity's pages. */
	static void tap(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
	}

	/** Every text shown under the window, as one string. */
	static String shown(Activity activity) {
		return ScreenTestSupport.shownTexts(activity.getWindow().getDecorView()).toString();
	}

	static boolean waitFor(Activity activity, String... texts) {
		return ScreenTestSupport.idleUntil(() -> {
			String all = shown(activity);
			for (String text : texts) {
				if (!all.contains(text)) {
					return false;
				}
			}
			return true;
		});
	}
}
