/*
 * Checks the daily sign-in against a local server. A logged-in user taps the sign icon and gets a
 * reward toast; the top label changes and the icon hides. A fresh read of the user data then shows
 * the score raised by 5, and a second tap reports that the user has already signed in. When logged
 * out, the icon opens the login, and switching to the shelf tab also signs a logged-in user in.
 */
package com.normenix.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ScreenTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;

/** The daily sign-in from the main screen's sign icon. */
@RunWith(RobolectricTestRunner.class)
public class MainSignInTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = ScreenTestSupport.startServer();
	}

	@After
	public void tearDown() {
		ScreenTestSupport.stop(server);
	}

	@Test
	public void signsInOnceAndASecondSignInIsAlreadySigned() {
		MainScreen.logIn("2", "青衫客");
		MainActivity activity = MainScreen.launch();
		MainScreen.tap(activity, R.id.sign_iv);
		// String.valueOf turns a missing toast text into "null", so startsWith never throws while
		// the wait is still polling.
		assertTrue(ScreenTestSupport.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("签到成功，奖励5")));
		assertEquals("已签到", ((TextView) activity.findViewById(R.id.top_left_tv)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.sign_iv).getVisibility());
		// the user's data is read again: the sign-in added 5 to the score of 260
		assertTrue(ScreenTestSupport.idleUntil(() -> "265".equals(AppContext.getString("score"))));

		// The icon is hidden, but performClick still runs its click handler, which sends a second
		// sign-in.
		MainScreen.tap(activity, R.id.sign_iv);
		assertTrue(ScreenTestSupport.idleUntil(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast())));
		// After the already-signed answer, the icon is shown again.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_iv).getVisibility());
	}

	@Test
	public void loggedOutTheSignIconOpensTheLogin() {
		MainActivity activity = MainScreen.launch();
		MainScreen.tap(activity, R.id.sign_iv);
		assertEquals(User_Login_Act.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theShelfTabSignsTheUserIn() {
		MainScreen.logIn("3", "晚风");
		MainActivity activity = MainScreen.launch();
		MainScreen.tap(activity, R.id.mbookshelf_layout);
		// Only opening the shelf tab triggers this sign-in; the sign icon is never tapped.
		assertTrue(ScreenTestSupport.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("签到成功，奖励5")));
		// The reward of 5 brings user 3's score to 185 once the user data is read again.
		assertTrue(ScreenTestSupport.idleUntil(() -> "185".equals(AppContext.getString("score"))));
	}
}
