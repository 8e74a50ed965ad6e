/*
 * Sends feedback from the feedback screen to a local server. sendAs writes the uid preference,
 * builds the screen, fills the content field and taps submit. With a uid set, the test waits for
 * the loading dialog to clear and checks the thank-you toast. With an empty uid, it checks for the
 * login toast and that no dialog was ever opened.
 */
package com.normenix.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ScreenTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;

/** Sending feedback. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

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
	 * The uid is written before the activity is built, so it is already set whether the screen
	 * reads it at creation or on submit.
	 */
	private static FeedBack_Act sendAs(String uid, String text) {
		AppContext.putString("uid", uid);
		FeedBack_Act act = Robolectric.buildActivity(FeedBack_Act.class).setup().get();
		((EditText) act.findViewById(R.id.feedback_content)).setText(text);
		act.findViewById(R.id.submit_btn).performClick();
		return act;
	}

	@Test
	public void feedbackIsSentAndTheServerThanks() {
		FeedBack_Act act = sendAs("3", "夜间模式的字再大一点就好了。");
		// A null loadingDialog marks the end of the request, so the toast is read only after the
		// server has answered.
		assertTrue(ScreenTestSupport.idleUntil(() -> act.loadingDialog == null));
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loggedOutNothingIsSent() {
		FeedBack_Act act = sendAs("", "夜间模式的字再大一点就好了。");
		assertEquals(act.getString(R.string.login_toast), ShadowToast.getTextOfLatestToast());
		// No dialog at all shows that the request was never started.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
