/*
 * Opens the followed-books and sent-comments screens for uid 4, logged in with
 * NovelDetailTest.logIn, waits for each adapter, and checks the rows' texts through
 * BookCommentsTest.rows. The followed list must hold two seeded titles, and its first row must
 * open Novel_Detail_Act with that row's bid. The comments list must hold the user's comment, a
 * reply and the line naming the book commented on. The last two tests hand each screen's list,
 * loading dialog and offset to StoreScreens, which checks that a cancelled or failed load of the
 * next page asks for the same page again.
 */
package com.normenix.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.normenix.reader.ScreenTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ContentServer;

/** The user's own lists: the books followed (我追的书) and the comments sent (我发出的评论). */
@RunWith(RobolectricTestRunner.class)
public class MyBooksAndCommentsTest {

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
	public void followedBooksAreTheShelfsSerialBooksAndOpenTheirDetail() {
		NovelDetailTest.logIn("4", 0);
		My_AfterBook_Act act = Robolectric.buildActivity(My_AfterBook_Act.class).setup().get();
		assertTrue(ScreenTestSupport.idleUntil(() -> act.adapter != null));
		String rows = BookCommentsTest.rows(act.refreshRecyclerView);
		// rows doubles as the failure message, so a failed check prints what was shown.
		assertTrue(rows, rows.contains("雨巷书店") && rows.contains("星河拾遗"));
		// Position 0 with a null view; the expected bid is read from bookList at the same
		// position.
		act.refreshRecyclerView.performItemClick(null, 0, 0);
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(Novel_Detail_Act.class.getName(), next.getComponent().getClassName());
		assertEquals(act.bookList.get(0).getBid(), next.getStringExtra("bid"));
	}

	@Test
	public void sentCommentsListTheUsersCommentsAndReplies() {
		NovelDetailTest.logIn("4", 0);
		My_Comments_Send_Act act = Robolectric.buildActivity(My_Comments_Send_Act.class).setup().get();
		assertTrue(ScreenTestSupport.idleUntil(() -> act.adapter != null));
		String rows = BookCommentsTest.rows(act.refreshRecyclerView);
		assertTrue(rows, rows.contains("文字很干净，像下过雨的青石板。等更新！"));
		assertTrue(rows.contains("同感，半夜不敢看了。"));
		assertTrue(rows.contains("评论了《 剑出寒山 》"));
	}

	@Test
	public void aCancelledOrFailedFollowedBooksLoadMoreAsksForItsPageAgain() {
		NovelDetailTest.logIn("4", 0);
		My_AfterBook_Act act = Robolectric.buildActivity(My_AfterBook_Act.class).setup().get();
		assertTrue(ScreenTestSupport.idleUntil(() -> act.adapter != null));
		// The dialog and offset are passed as suppliers so StoreScreens reads their current values
		// after each attempt; the last argument is the end-of-list text it expects.
		assertTrue(StoreScreens.asksForThePageAgainAfterACancelAndAFailure(server, act.refreshRecyclerView, () -> act.loadingDialog, () -> act.offset,
				"没有更多数据了"));
	}

	@Test
	public void aCancelledOrFailedSentCommentsLoadMoreAsksForItsPageAgain() {
		NovelDetailTest.logIn("4", 0);
		My_Comments_Send_Act act = Robolectric.buildActivity(My_Comments_Send_Act.class).setup().get();
		assertTrue(ScreenTestSupport.idleUntil(() -> act.adapter != null));
		assertTrue(StoreScreens.asksForThePageAgainAfterACancelAndAFailure(server, act.refreshRecyclerView, () -> act.loadingDialog, () -> act.offset,
				"没有更多数据了"));
	}
}
