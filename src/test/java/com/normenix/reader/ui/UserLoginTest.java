/*
 * Tests the login screen against a local server. Password logins go through loginWith, and one
 * test checks which values the settings file keeps. The grid sign-in options are tapped through
 * signInWith, which checks the stored username and returns the uid. Success is seen as the screen
 * finishing and the account fields stored in AppContext.
 */
package com.normenix.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.GridView;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ScreenTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;

/** Logging in with phone and password, and through the third-party sign-in stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = ScreenTestSupport.startServer();
	}

	@After
	public void tearDown() {
		ScreenTestSupport.stop(server);
	}

	/**
	 * Builds a fresh login screen, fills both fields and taps login. The result comes later, so
	 * callers poll for it.
	 */
	private User_Login_Act loginWith(String account, String password) {
		User_Login_Act act = Robolectric.buildActivity(User_Login_Act.class).setup().get();
		act.usernameEt.setText(account);
		act.passwordEt.setText(password);
		act.findViewById(R.id.login_bt).performClick();
		return act;
	}

	@Test
	public void wrongPasswordIsRefusedWithTheServersMessage() {
		User_Login_Act act = loginWith("13800000001", "wrong1");
		assertTrue(ScreenTestSupport.idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(act.isFinishing());
		// A refused login leaves the uid empty.
		assertEquals("", AppContext.getString("uid"));
	}

	@Test
	public void rightPasswordStoresTheUserAndCloses() {
		User_Login_Act act = loginWith("13800000004", "abc123");
		assertTrue(ScreenTestSupport.idleUntil(act::isFinishing));
		assertEquals("4", AppContext.getString("uid"));
		assertEquals("读书的猫", AppContext.getString("username"));
		assertEquals("13800000004", AppContext.getString("account"));
	}

	@Test
	public void aLoginKeepsNoPasswordInTheAppsStorage() {
		User_Login_Act act = loginWith("13800000004", "abc123");
		assertTrue(ScreenTestSupport.idleUntil(act::isFinishing));
		// Scans every value in the reader_settings preferences. The password must not appear as
		// any of them.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("reader_settings", Context.MODE_PRIVATE)
				.getAll().containsValue("abc123"));
	}

	/** Taps the sign-in option at this grid position and waits until the login screen closes. */
	private static String signInWith(int position) {
		// Each call builds a new screen, so repeated sign-ins do not share view state.
		User_Login_Act act = Robolectric.buildActivity(User_Login_Act.class).setup().get();
		((GridView) act.findViewById(R.id.other_login_gridview)).performItemClick(null, position, position);
		assertTrue(ScreenTestSupport.idleUntil(act::isFinishing));
		String uid = AppContext.getString("uid");
		// The stored username is a fixed prefix followed by the new uid.
		assertEquals("书友" + uid, AppContext.getString("username"));
		return uid;
	}

	@Test
	public void qqSignInLogsInTheSameAccountEachTime() {
		String uid = signInWith(0);
		assertFalse(uid.isEmpty());
		// Signing in twice with the same option must return the same account, not create a second
		// one.
		assertEquals(uid, signInWith(0));
	}

	@Test
	public void weixinAndWeiboSignInsLogInTheirOwnAccounts() {
		String weixin = signInWith(1);
		String weibo = signInWith(2);
		// Each option gets its own non-empty uid, so the two must differ.
		assertFalse(weixin.isEmpty() || weibo.isEmpty() || weixin.equals(weibo));
	}
}
