/*
 * Robolectric tests that log in, or store a user directly, and then build Sign_In_Act and
 * MakeTask_Center_Act to check the sign counts, the date and the score each one shows from the
 * local ContentServer.
 */
package com.normenix.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ScreenTestSupport;
import com.normenix.reader.util.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;

/** The sign-in screen and the task centre show the user's sign data and score. */
@RunWith(RobolectricTestRunner.class)
public class SignInTaskTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = ScreenTestSupport.startServer();
	}

	@After
	public void tearDown() {
		ScreenTestSupport.stop(server);
	}

	private static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	@Test
	public void afterLoggingInTheyShowTheUsersData() {
		User_Login_Act login = Robolectric.buildActivity(User_Login_Act.class).setup().get();
		// The test server accepts this phone number and password as an existing account.
		login.usernameEt.setText("13800000002");
		login.passwordEt.setText("123456");
		login.findViewById(R.id.login_bt).performClick();
		// The login screen finishes once its answer is handled, so the sign screen built next
		// reads the logged-in user.
		assertTrue(ScreenTestSupport.idleUntil(login::isFinishing));

		Sign_In_Act sign = Robolectric.buildActivity(Sign_In_Act.class).setup().get();
		assertEquals("0", text(sign, R.id.month_signin_tv));
		assertEquals("0", text(sign, R.id.continuous_signin_tv));
		// The shown date must equal TimeUtils.getDateString() taken in the same run.
		assertEquals(TimeUtils.getDateString(), text(sign, R.id.sign_in_date_tv));
		assertEquals("260", text(Robolectric.buildActivity(MakeTask_Center_Act.class).setup().get(), R.id.my_integral_tv));
	}

	@Test
	public void aSignInOnTheMainScreenIsCounted() {
		// A stored uid and token of 3 act as a logged-in user without going through the login
		// screen.
		AppContext.putString("uid", "3");
		AppContext.putString("xhyd_token", "3");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.sign_iv).performClick();
		// Both the reward toast and the stored "sign_count" must change. The count is kept as the
		// string "1".
		assertTrue(ScreenTestSupport.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("签到成功，奖励5")
				&& "1".equals(AppContext.getString("sign_count"))));

		Sign_In_Act sign = Robolectric.buildActivity(Sign_In_Act.class).setup().get();
		assertEquals("1", text(sign, R.id.month_signin_tv));
		assertEquals("1", text(sign, R.id.continuous_signin_tv));
		// The task centre's score is read from the server after the sign-in has been counted.
		assertEquals("185", text(Robolectric.buildActivity(MakeTask_Center_Act.class).setup().get(), R.id.my_integral_tv));
	}
}
