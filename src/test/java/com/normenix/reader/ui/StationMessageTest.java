/*
 * Robolectric tests of Station_Message_Act against the local ContentServer for users 4 and 5, each
 * of whom starts with one message. The screen is used only after its loading dialog is cleared.
 * Rows are then ticked through their checkboxes, and the mark-read, select-all and delete actions
 * change both the server and the messages list. A freshly opened screen shows the server's state.
 * The last test opens the messages from Message_Center_Act and hands the result back on both ways
 * out, then checks the centre's unread dot.
 */
package com.normenix.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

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

/** Station messages: the unread list, opening one, marking read and deleting. */
@RunWith(RobolectricTestRunner.class)
public class StationMessageTest {

	/**
	 * This is the text of user 5's one message, which the row model returns from getSavePath.
	 */
	private static final String WELCOME = "欢迎来到书城！每日签到可以获得积分，快去书架看看吧。";

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = ScreenTestSupport.startServer();
	}

	@After
	public void tearDown() {
		ScreenTestSupport.stop(server);
	}

	private static Station_Message_Act open(String uid) {
		// The uid is stored before the screen is built, because the screen loads that user's
		// messages as it starts.
		AppContext.putString("uid", uid);
		Station_Message_Act act = Robolectric.buildActivity(Station_Message_Act.class).setup().get();
		// A null loadingDialog marks the end of the message request.
		assertTrue(ScreenTestSupport.idleUntil(() -> act.loadingDialog == null));
		return act;
	}

	private static ListView list(Station_Message_Act act) {
		return act.findViewById(R.id.station_message_listview);
	}

	@Test
	public void theUnreadMessageIsListedAndOpens() {
		Station_Message_Act act = open("4");
		assertEquals(1, act.messages.size());
		// The row text appears only once the list has drawn it, so the test waits for it.
		assertTrue(ScreenTestSupport.idleUntil(() -> ScreenTestSupport.shownTexts(list(act)).contains("您关注的作者墨香书生更新了《雨巷书店》。")));
		// rowAt gives the drawn view at position 0, and the click starts the detail screen for
		// that message.
		list(act).performItemClick(ScreenTestSupport.rowAt(list(act), 0), 0, 0);
		Intent next = shadowOf(act).getNextStartedActivity();
		Station_Message_Detail_Act detail = Robolectric.buildActivity(Station_Message_Detail_Act.class, next).setup().get();
		assertTrue(ScreenTestSupport.shownTexts(detail.getWindow().getDecorView())
				.containsAll(java.util.Arrays.asList("2016-05-20 21:31:00", "您关注的作者墨香书生更新了《雨巷书店》。")));
	}

	@Test
	public void aTickedMessageMarkedReadLeavesTheUnreadList() {
		Station_Message_Act act = open("4");
		// Ticking the row's own checkbox selects it. Mark-read then sends it to the server, and
		// the list empties once the answer arrives.
		ScreenTestSupport.rowAt(list(act), 0).findViewById(R.id.station_msg_cb).performClick();
		act.findViewById(R.id.station_msg_reader_tv).performClick();
		assertTrue(ScreenTestSupport.idleUntil(() -> act.messages.isEmpty()));
		assertEquals("已标记为已读", ShadowToast.getTextOfLatestToast());
		// A fresh screen for user 4 lists nothing, so the server kept the read mark.
		assertTrue(open("4").messages.isEmpty());
	}

	@Test
	public void nothingTickedAsksForASelection() {
		Station_Message_Act act = open("5");
		act.findViewById(R.id.station_msg_delete_tv).performClick();
		// With nothing ticked, delete only shows a toast and the one message stays.
		assertEquals("请选择要删除的条目", ShadowToast.getTextOfLatestToast());
		assertEquals(1, act.messages.size());
	}

	@Test
	public void selectAllThenDeleteRemovesThemOnTheServer() {
		Station_Message_Act act = open("5");
		assertEquals(WELCOME, act.messages.get(0).getSavePath());
		act.findViewById(R.id.station_msg_all_tv).performClick();
		act.findViewById(R.id.station_msg_delete_tv).performClick();
		// Delete asks first, and the dialog's ok button sends the deletion to the server.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		assertTrue(ScreenTestSupport.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(act.messages.isEmpty());
		Station_Message_Act again = open("5");
		assertTrue(again.messages.isEmpty());
		// Reopening with no messages toasts "暂无系统消息".
		assertEquals("暂无系统消息", ShadowToast.getTextOfLatestToast());
	}

	/** Opens the station messages from the message centre, leaves them as given, and hands the result back. */
	private static Message_Center_Act leaveMessages(java.util.function.Consumer<Station_Message_Act> leave) {
		AppContext.putString("uid", "4");
		Message_Center_Act centre = Robolectric.buildActivity(Message_Center_Act.class).setup().get();
		centre.findViewById(R.id.message_rl).performClick();
		Intent started = shadowOf(centre).getNextStartedActivity();
		// The screen is built from the centre's started intent so that its result answers the
		// centre's request.
		Station_Message_Act act = Robolectric.buildActivity(Station_Message_Act.class, started).setup().get();
		assertTrue(ScreenTestSupport.idleUntil(() -> act.loadingDialog == null));
		leave.accept(act);
		// The screen's result code and data are handed to the centre as its activity result.
		shadowOf(centre).receiveResult(started, shadowOf(act).getResultCode(), shadowOf(act).getResultIntent());
		return centre;
	}

	@Test
	public void bothBackWaysTellTheMessageCentreTheUnreadCount() {
		// uid 4 has one unread message, so the centre shows its dot after either way back
		Message_Center_Act byToolbar = leaveMessages(act -> act.findViewById(R.id.btn_top_left).performClick());
		assertEquals(View.VISIBLE, byToolbar.findViewById(R.id.station_msg_red_point_iv).getVisibility());
		// onKeyDown is called directly, so the back key path must set the same result as the
		// toolbar button.
		Message_Center_Act byKey = leaveMessages(act -> act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(View.VISIBLE, byKey.findViewById(R.id.station_msg_red_point_iv).getVisibility());
	}
}
