/*
 * Tests phone and e-mail registration against a local server that records the SMS code it sends
 * for each number. registerByPhone reads that code back and registers with it, or with a wrong
 * one. Each phone screen is kept so tearDown can cancel its countdown timer. Success is shown by
 * the screen finishing, a stored uid and the main screen starting. One test also checks that the
 * bookshelf refreshes for the new account.
 */
package com.normenix.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;

/** Registering by phone with the code the server sends, and by e-mail. */
@RunWith(RobolectricTestRunner.class)
public class UserRegisterTest {

	/**
	 * The same number is used in every phone test. The server stores its code under this number,
	 * and the login check after registering uses it.
	 */
	private static final String PHONE = "13900000099";

	private ContentServer server;

	/** The phone screen whose code countdown (a Timer, posting to the main thread each second) runs on. */
	private UserPhoneRegister_Act phoneScreen;

	@Before
	public void setUp() throws Exception {
		server = ScreenTestSupport.startServer();
	}

	@After
	public void tearDown() {
		// a tick landing after this test would lay out its old window in the next test's start
		if (phoneScreen != null) {
			phoneScreen.timer.cancel();
		}
		ScreenTestSupport.stop(server);
	}

	private static void type(Activity act, int id, String text) {
		((EditText) act.findViewById(id)).setText(text);
	}

	/** Fills the phone form, asks for the code and registers with the code given (null: the one sent). */
	private UserPhoneRegister_Act registerByPhone(String code) {
		UserPhoneRegister_Act act = Robolectric.buildActivity(UserPhoneRegister_Act.class).setup().get();
		phoneScreen = act;
		type(act, R.id.phone_custom_edit, PHONE);
		act.findViewById(R.id.verification_code_tv).performClick();
		// The code exists only once the server has answered the request, so the test waits for it
		// before typing.
		assertTrue(ScreenTestSupport.idleUntil(() -> server.smsCode(PHONE) != null));
		// Passing null uses the code the server sent; any other value is typed as given.
		type(act, R.id.verification_code_et, code == null ? server.smsCode(PHONE) : code);
		type(act, R.id.phone_psw_et, "pass1234");
		type(act, R.id.phone_comfirm_psw_et, "pass1234");
		((CheckBox) act.findViewById(R.id.iv_agreement)).setChecked(true);
		act.findViewById(R.id.btn_register).performClick();
		return act;
	}

	@Test
	public void phoneRegistrationWithTheSentCodeLogsInTheNewAccount() {
		UserPhoneRegister_Act act = registerByPhone(null);
		// Registering logs the new account in: the screen finishes with a uid stored.
		assertTrue(ScreenTestSupport.idleUntil(act::isFinishing));
		String uid = AppContext.getString("uid");
		assertFalse(uid.isEmpty());
		// After registering, the screen starts the main screen.
		assertEquals(MainActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

		// A separate password login with the same phone must reach the same uid. This shows the
		// server stored the account with that password.
		User_Login_Act login = Robolectric.buildActivity(User_Login_Act.class).setup().get();
		login.usernameEt.setText(PHONE);
		login.passwordEt.setText("pass1234");
		login.findViewById(R.id.login_bt).performClick();
		assertTrue(ScreenTestSupport.idleUntil(login::isFinishing));
		assertEquals(uid, AppContext.getString("uid"));
	}

	@Test
	public void phoneRegistrationRefreshesTheShelfForTheNewAccount() {
		// uid 4's shelf (books 1 and 3) is shown, loaded as after its login
		MainScreen.logIn("4", "读书的猫");
		// The user is logged in as uid 4 before launching, so the shelf loaded is that account's.
		MainActivity main = MainScreen.launch();
		MainScreen.tap(main, R.id.mbookshelf_layout);
		// The refresh broadcast loads uid 4's shelf as after a login. The wait on one of its
		// titles makes sure the later count comes from registering, not from this first load.
		main.sendBroadcast(new Intent("BOOKSHELF").putExtra("bookshelf", "refresh"));
		GridView shelf = main.findViewById(R.id.bookshelf_gridview_gv);
		assertTrue(ScreenTestSupport.idleUntil(() -> ScreenTestSupport.shownTexts(shelf).contains("雨巷书店")));
		// Registering replaces the logged-in account, and the shelf must reload for it.
		registerByPhone(null);
		// the new account's shelf is empty: only the add-book cell is left
		assertTrue(ScreenTestSupport.idleUntil(() -> shelf.getAdapter().getCount() == 1));
	}

	@Test
	public void aWrongCodeIsRefusedAndNobodyIsLoggedIn() {
		// A wrong code for the number that requested one; the server refuses it.
		UserPhoneRegister_Act act = registerByPhone("000000x");
		assertTrue(ScreenTestSupport.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(act.isFinishing());
		assertEquals("", AppContext.getString("uid"));
	}

	@Test
	public void registrationNeedsTheAgreement() {
		UserEmailRegister_Act act = Robolectric.buildActivity(UserEmailRegister_Act.class).setup().get();
		type(act, R.id.email_custom_edit, "reader@example.com");
		type(act, R.id.email_passward_et, "pass1234");
		type(act, R.id.email_confirm_passward_et, "pass1234");
		// The agreement box is left unticked, so the refusal happens on the screen before any
		// request.
		act.findViewById(R.id.btn_register).performClick();
		assertEquals("请同意用户注册条款", ShadowToast.getTextOfLatestToast());
		// No screen is started when the agreement is missing.
		assertTrue(shadowOf(act).getNextStartedActivity() == null);
	}

	@Test
	public void emailRegistrationLogsInTheNewAccount() {
		UserEmailRegister_Act act = Robolectric.buildActivity(UserEmailRegister_Act.class).setup().get();
		type(act, R.id.email_custom_edit, "reader@example.com");
		type(act, R.id.email_passward_et, "pass1234");
		type(act, R.id.email_confirm_passward_et, "pass1234");
		((CheckBox) act.findViewById(R.id.iv_agreement)).setChecked(true);
		act.findViewById(R.id.btn_register).performClick();
		// peekNextStartedActivity leaves the intent queued, so the next line can still take it and
		// check its target.
		assertTrue(ScreenTestSupport.idleUntil(() -> shadowOf(act).peekNextStartedActivity() != null));
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(AppContext.getString("uid").isEmpty());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavingBeforeTheCodeArrivesDoesNotCrash() {
		org.robolectric.android.controller.ActivityController<UserPhoneRegister_Act> screen =
				Robolectric.buildActivity(UserPhoneRegister_Act.class).setup();
		type(screen.get(), R.id.phone_custom_edit, PHONE);
		screen.get().findViewById(R.id.verification_code_tv).performClick();
		// The screen is destroyed while the code request is still running.
		screen.pause().stop().destroy();
		// The server has handled the request, so its answer can now reach the destroyed screen.
		assertTrue(ScreenTestSupport.idleUntil(() -> server.smsCode(PHONE) != null));
		// Idling another 500 ms lets late callbacks and timer ticks run inside this test. The test
		// passes if none of them throws.
		long end = System.currentTimeMillis() + 500;
		assertTrue(ScreenTestSupport.idleUntil(() -> System.currentTimeMillis() > end));
	}
}
