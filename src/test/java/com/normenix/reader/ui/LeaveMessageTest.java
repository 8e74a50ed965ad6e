/*
 * Covers leaving a message for another user and reading the message records, against a local
 * server; setUp logs in as uid 2 with a username. openFromUserPage opens user 3's page and builds
 * the message screen from the intent that its button starts. openRecords switches the uid
 * preference, builds the record screen and waits for its loading dialog to clear. The tests check
 * that a sent message appears on both sides, that blank text is refused, and that text typed while
 * logged out is sent after login. They also check that a failed load-more asks for its page again.
 */
package com.normenix.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;

/** Leaving a message from a user's page, and the message records of both sides. */
@RunWith(RobolectricTestRunner.class)
public class LeaveMessageTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = ScreenTestSupport.startServer();
		// The username set here is what the receiver's record shows as the sender.
		AppContext.putString("uid", "2");
		AppContext.putString("username", "青衫客");
	}

	@After
	public void tearDown() {
		ScreenTestSupport.stop(server);
	}

	/** Opens user 3's page and taps the leave-message button, as a user does. */
	private static Leave_Message_Act openFromUserPage() {
		// The extras name the user being viewed, who becomes the message's recipient.
		Intent intent = new Intent().putExtra("uid", "3").putExtra("uname", "晚风");
		User_Detail_Act detail = Robolectric.buildActivity(User_Detail_Act.class, intent).setup().get();
		detail.findViewById(R.id.stand_short_btn).performClick();
		// Building the next screen from this intent tests what the user page actually hands on,
		// not a hand-made intent.
		Intent next = shadowOf(detail).getNextStartedActivity();
		return Robolectric.buildActivity(Leave_Message_Act.class, next).setup().get();
	}

	private static Leave_Message_Record_Act openRecords(String uid) {
		// Each record screen shows the records of the current uid, so calling this with different
		// ids reads each side in turn.
		AppContext.putString("uid", uid);
		Leave_Message_Record_Act act = Robolectric.buildActivity(Leave_Message_Record_Act.class).setup().get();
		assertTrue(ScreenTestSupport.idleUntil(() -> act.loadingDialog == null));
		return act;
	}

	@Test
	public void aMessageLeftShowsInTheRecordsOfBothUsers() {
		Leave_Message_Act act = openFromUserPage();
		((EditText) act.findViewById(R.id.leave_content_et)).setText("你的签名很好看。");
		act.findViewById(R.id.submit_btn).performClick();
		assertTrue(ScreenTestSupport.idleUntil(() -> act.loadingDialog == null));
		assertEquals("留言成功", ShadowToast.getTextOfLatestToast());

		Leave_Message_Record_Act mine = openRecords("2");
		// Exactly one record means user 2 starts with none on this server and gains only the
		// message just sent.
		assertEquals(1, mine.messages.size());
		assertTrue(ScreenTestSupport.idleUntil(() -> ScreenTestSupport.shownTexts(mine.recyclerView).contains("你的签名很好看。")));
		// User 3's newest record carries the sender name written in setUp.
		assertEquals("青衫客", openRecords("3").messages.get(0).getSender());
	}

	@Test
	public void anEmptyMessageIsNotSent() {
		Leave_Message_Act act = openFromUserPage();
		((EditText) act.findViewById(R.id.leave_content_et)).setText("   ");
		act.findViewById(R.id.submit_btn).performClick();
		assertEquals("留言内容不能为空哦！", ShadowToast.getTextOfLatestToast());
		assertTrue(openRecords("2").messages.isEmpty());
	}

	@Test
	public void aMessageWrittenBeforeLoggingInIsSentWithTheNewLogin() {
		AppContext.putString("uid", "");
		Leave_Message_Act act = Robolectric.buildActivity(Leave_Message_Act.class,
				new Intent().putExtra("uid", "3")).setup().get();
		((EditText) act.findViewById(R.id.leave_content_et)).setText("你的签名很好看。");
		act.findViewById(R.id.submit_btn).performClick();
		// The first submit without a uid opens the login and leaves the typed text in place; the
		// second submit, once a uid exists, sends it.
		assertEquals(User_Login_Act.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		AppContext.putString("uid", "2"); // what logging in stores
		act.findViewById(R.id.submit_btn).performClick();
		assertTrue(ScreenTestSupport.idleUntil(() -> act.loadingDialog == null));
		assertEquals("留言成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCancelledOrFailedLoadMoreOnTheRecordsAsksForItsPageAgain() {
		// The first page of uid 4's records shows two rows.
		Leave_Message_Record_Act act = openRecords("4");
		assertEquals(2, StoreScreens.count(act.recyclerView));
		// The suppliers let the helper read the dialog and the paging offset as they change, and
		// the last argument is the text shown when no more data come.
		assertTrue(StoreScreens.asksForThePageAgainAfterACancelAndAFailure(server, act.recyclerView, () -> act.loadingDialog, () -> act.offset,
				"没有更多数据了"));
	}
}
