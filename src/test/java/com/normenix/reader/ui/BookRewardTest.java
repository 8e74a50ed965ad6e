/*
 * Rewards book 1's author as user 3 and checks the outcome on screen and in the content server's
 * answers: the user's coins and the book's donate count. The reward dialog's button reads 打赏 or 充值
 * according to the balance the app holds from logIn, while the server decides by its own balance,
 * so one test sets the two apart. The list tests open the reward, fans and tyrant rank screens and
 * hand their paging checks to StoreScreens.
 */
package com.normenix.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.Button;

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

/** Rewarding (打赏) a book's author from its detail, and the reward and fans lists. */
@RunWith(RobolectricTestRunner.class)
public class BookRewardTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = ScreenTestSupport.startServer();
	}

	@After
	public void tearDown() {
		ScreenTestSupport.stop(server);
	}

	/** Opens book 1's detail and its reward dialog from the bottom bar; returns the dialog's reward button. */
	private static Button openRewardDialog(Novel_Detail_Act detail) {
		// Taps the bottom bar's reward item and takes the newest dialog as the reward dialog.
		detail.findViewById(R.id.exceptional_ll).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog.findViewById(R.id.recharge_exceptional_btn);
	}

	private String money(String uid) throws Exception {
		return ScreenTestSupport.ask(server, "user/info", "uid", uid).getString("money");
	}

	@Test
	public void rewardIsPaidFromTheCoinsAndListed() throws Exception {
		// 150 coins on both sides; a reward leaves 50, so it costs 100.
		server.credit("3", 150);
		NovelDetailTest.logIn("3", 150);
		Novel_Detail_Act detail = NovelDetailTest.openDetail("1", "1");
		Button reward = openRewardDialog(detail);
		assertEquals("打赏", reward.getText().toString());
		reward.performClick();
		assertTrue(ScreenTestSupport.idleUntil(() -> "打赏成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("50", money("3"));
		detail.findViewById(R.id.book_exceptional_ll).performClick();
		Book_Exceptional_Act list = StoreScreens.follow(detail, Book_Exceptional_Act.class);
		assertTrue(ScreenTestSupport.idleUntil(() -> list.rewardAdapter != null));
		// rows draws each entry through the adapter, so 晚风 is found even if its row is not laid
		// out.
		assertTrue(BookCommentsTest.rows(list.recyclerView).contains("晚风"));
	}

	@Test
	public void aFailedRewardListLoadMoreAsksForItsPageAgain() {
		Novel_Detail_Act detail = NovelDetailTest.openDetail("1", "1");
		detail.findViewById(R.id.book_exceptional_ll).performClick();
		Book_Exceptional_Act list = StoreScreens.follow(detail, Book_Exceptional_Act.class);
		// Waits for the first page's loading dialog to close, so paging starts from a settled
		// list.
		assertTrue(ScreenTestSupport.idleUntil(() -> list.loadingDialog == null));
		assertTrue(StoreScreens.asksForThePageAgainAfterAFailedLoadMore(server, list.recyclerView, () -> list.loadingDialog, () -> list.offset));
	}

	@Test
	public void tooFewCoinsOffersRechargeAndSendsNothing() throws Exception {
		NovelDetailTest.logIn("3", 0);
		Novel_Detail_Act detail = NovelDetailTest.openDetail("1", "1");
		Button reward = openRewardDialog(detail);
		// With no coins in the app the button reads 充值 and opens Recharge_Act, and the book's
		// donate count stays at 2.
		assertEquals("充值", reward.getText().toString());
		reward.performClick();
		assertEquals(Recharge_Act.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertEquals("2", ScreenTestSupport.ask(server, "book/detail", "bid", "1").getString("donate"));
	}

	@Test
	public void serverRefusesARewardTheCoinsDoNotCover() throws Exception {
		// the balance stored at login is stale: the server holds no coins for this user
		NovelDetailTest.logIn("3", 100);
		Novel_Detail_Act detail = NovelDetailTest.openDetail("1", "1");
		// The app believes it holds 100 coins and sends the reward; the server refuses it with a
		// toast, keeps its balance at 0 and the donate count at 2.
		openRewardDialog(detail).performClick();
		assertTrue(ScreenTestSupport.idleUntil(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("0", money("3"));
		assertEquals("2", ScreenTestSupport.ask(server, "book/detail", "bid", "1").getString("donate"));
	}

	@Test
	public void fansListShowsTheRewardingReadersByAmount() {
		Novel_Detail_Act detail = NovelDetailTest.openDetail("1", "1");
		detail.findViewById(R.id.book_fans_ll).performClick();
		Book_Fans_Act fans = StoreScreens.follow(detail, Book_Fans_Act.class);
		assertTrue(ScreenTestSupport.idleUntil(() -> fans.fansAdapter != null));
		String rows = BookCommentsTest.rows(fans.recyclerView);
		// 小桔灯 must be present and listed before 夜行者.
		assertTrue(rows, rows.indexOf("小桔灯") >= 0 && rows.indexOf("小桔灯") < rows.indexOf("夜行者"));
	}

	@Test
	public void aCancelledOrFailedFansLoadMoreAsksForItsPageAgain() {
		Novel_Detail_Act detail = NovelDetailTest.openDetail("1", "1");
		detail.findViewById(R.id.book_fans_ll).performClick();
		Book_Fans_Act fans = StoreScreens.follow(detail, Book_Fans_Act.class);
		assertTrue(ScreenTestSupport.idleUntil(() -> fans.fansAdapter != null));
		assertTrue(StoreScreens.asksForThePageAgainAfterACancelAndAFailure(server, fans.recyclerView, () -> fans.loadingDialog, () -> fans.offset,
				"没有更多数据了"));
	}

	@Test
	public void aCancelledOrFailedTyrantRankLoadMoreAsksForItsPageAgain() {
		// Built directly with no intent; its paging is checked like the other lists once its
		// adapter exists.
		Local_ListTyrants_Act act = Robolectric.buildActivity(Local_ListTyrants_Act.class).setup().get();
		assertTrue(ScreenTestSupport.idleUntil(() -> act.adapter != null));
		assertTrue(StoreScreens.asksForThePageAgainAfterACancelAndAFailure(server, act.listView, () -> act.loadingDialog, () -> act.offset,
				"没有更多数据了"));
	}
}
