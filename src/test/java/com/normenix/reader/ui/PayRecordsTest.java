/*
 * Tests the recharge, consume, order and reward record screens against the local server, for uid
 * 4, which setUp stores before any screen is built. Records are created through the server: a
 * credit adds a recharge, the buy/chapter endpoint adds consume and order entries, and the reward
 * row comes from the seed data. Each test builds its activity, polls until the shown row count
 * reaches the expected number, and reads the rows through the StoreScreens helpers. A pull is
 * simulated by calling the SwipeRefreshLayout's listener, read from its private field, and
 * load-more by scrolling the list to its end.
 */
package com.normenix.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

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
import org.robolectric.util.ReflectionHelpers;

import server.ContentServer;

/** The user's recharge, consume, order and reward records, as the user centre opens them. */
@RunWith(RobolectricTestRunner.class)
public class PayRecordsTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = ScreenTestSupport.startServer();
		// Each test builds its screen after this, so the screen's first load is for uid 4.
		AppContext.putString("uid", "4");
	}

	@After
	public void tearDown() {
		// Stops the server after each test.
		ScreenTestSupport.stop(server);
	}

	/** Buys these chapters for uid 4 through the server's purchase endpoint. */
	private void buy(String chapterIds) throws Exception {
		// chapter_id takes a comma-separated list, so one call can buy several chapters. The
		// response code "0" is asserted, so a failed purchase stops the test here.
		assertEquals("0", ScreenTestSupport.ask(server, "buy/chapter", "uid", "4", "chapter_id", chapterIds).getString("code"));
	}

	@Test
	public void rechargeRecordsListThePaidRecharges() {
		// A credit of 300 shows up as one row containing "-300".
		server.credit("4", 300);
		Recharge_Record_Act act = Robolectric.buildActivity(Recharge_Record_Act.class).setup().get();
		assertTrue(ScreenTestSupport.idleUntil(() -> StoreScreens.count(act.recordList) == 1));
		// The rows are passed as the assertion message, so a failure prints what was shown.
		assertTrue(StoreScreens.rows(act.recordList), StoreScreens.rows(act.recordList).contains("-300"));
		// The empty layout is hidden once there are records.
		assertEquals(View.GONE, act.emptyLayout.getVisibility());
	}

	@Test
	public void aPullReloadsTheRechargesFromTheNewest() {
		server.credit("4", 300);
		Recharge_Record_Act act = Robolectric.buildActivity(Recharge_Record_Act.class).setup().get();
		assertTrue(ScreenTestSupport.idleUntil(() -> StoreScreens.count(act.recordList) == 1));
		server.credit("4", 200);
		SwipeRefreshLayout swipe = act.findViewById(R.id.recharge_swiperefreshlayout);
		// The private mListener field is read by reflection and called directly, as the layout
		// would call it on a user's pull.
		ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
		// Waits for the screen to clear the refreshing state, meaning the reload has finished.
		assertTrue(ScreenTestSupport.idleUntil(() -> !swipe.isRefreshing()));
		String rows = StoreScreens.rows(act.recordList);
		// The check requires "-200" to be present (indexOf ≥ 0) as well as before "-300". Without
		// the first test, a missing -200 (indexOf -1) would pass the ordering check.
		assertTrue(rows, rows.indexOf("-200") >= 0 && rows.indexOf("-200") < rows.indexOf("-300"));
		// The reload replaces the list rather than appending to it: exactly 2 rows, not 3.
		assertEquals(rows, 2, StoreScreens.count(act.recordList));
	}

	@Test
	public void withoutRechargesTheRecordsShowTheEmptyLayout() {
		Recharge_Record_Act act = Robolectric.buildActivity(Recharge_Record_Act.class).setup().get();
		assertTrue(ScreenTestSupport.idleUntil(() -> act.emptyLayout.getVisibility() == View.VISIBLE));
		// With no records, the record layout is hidden as the empty layout shows.
		assertEquals(View.GONE, act.recordLayout.getVisibility());
	}

	@Test
	public void consumeRecordsListThePurchasesAndPageWithLoadMore() throws Exception {
		server.credit("4", 200);
		// the eleven paid chapters of the seed, one purchase each
		buy("106,107,306,307,406,407,506,507,508,606,607");
		Consume_Record_Act act = Robolectric.buildActivity(Consume_Record_Act.class).setup().get();
		// Eleven purchases but ten rows, so the first page holds ten records.
		assertTrue(ScreenTestSupport.idleUntil(() -> StoreScreens.count(act.recordListView) == 10));
		// the newest first
		assertTrue(StoreScreens.rows(act.recordListView).startsWith("[长安小吏, 12"));

		// Scrolling to the end triggers load-more, which adds the eleventh and oldest record. That
		// is 106, a chapter of 雨巷书店.
		StoreScreens.scrollToEnd(act.recordListView);
		assertTrue(ScreenTestSupport.idleUntil(() -> StoreScreens.count(act.recordListView) == 11));
		assertTrue(StoreScreens.rows(act.recordListView).contains("雨巷书店"));
	}

	@Test
	public void orderRecordsListTheBooksBoughtWithTheirTotal() throws Exception {
		server.credit("4", 100);
		buy("106,107");
		// Two purchase calls, but order rows are counted per book, giving two rows.
		buy("306");
		Order_Record_Act act = Robolectric.buildActivity(Order_Record_Act.class).setup().get();
		assertTrue(ScreenTestSupport.idleUntil(() -> StoreScreens.count(act.recyclerView) == 2));
		// 12 + 12 for 雨巷书店, 15 for 星河拾遗
		assertEquals("您已订阅 2 本，累计消费 39 阅点", act.inforText.getText().toString());
		// 雨巷书店's row sums its two chapters: 24.
		assertTrue(StoreScreens.rows(act.recyclerView).contains("24阅点"));
	}

	@Test
	public void rewardRecordsListTheUsersRewards() {
		// uid 4 gave 剑出寒山 one coffee in the seed
		Exceptional_Record_Act act = Robolectric.buildActivity(Exceptional_Record_Act.class).setup().get();
		assertTrue(ScreenTestSupport.idleUntil(() -> StoreScreens.count(act.recordList) == 1));
		// The reward row's fields in order: book, amount, item and date.
		assertEquals("[剑出寒山, 100, 咖啡, 2016-02-01]", StoreScreens.rows(act.recordList));
	}

	@Test
	public void anOfflinePullOrScrollDoesNotBlockTheNextLoad() throws Exception {
		server.credit("4", 100);
		buy("106,107");
		Order_Record_Act act = Robolectric.buildActivity(Order_Record_Act.class).setup().get();
		// Two chapters of one book make a single order row.
		assertTrue(ScreenTestSupport.idleUntil(() -> StoreScreens.count(act.recyclerView) == 1));
		SwipeRefreshLayout swipe = act.findViewById(R.id.order_swiperefreshlayout);
		// Runs the block while the server cannot be reached.
		ScreenTestSupport.offline(() -> {
			swipe.setRefreshing(true); // what the user's pull does before the listener runs
			// A new listener bound to the activity stands in for the layout's own.
			new OrderRecordRefreshListener(act).onRefresh();
			assertTrue("the spinner keeps spinning", !swipe.isRefreshing());
			// A load-more attempt made while offline.
			StoreScreens.scrollToEnd(act.recyclerView);
		});
		// online again, the next scroll to the end asks for the next page (there is none)
		StoreScreens.scrollToEnd(act.recyclerView);
		assertTrue(ScreenTestSupport.idleUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void aPullAfterAnEmptyFirstLoadShowsTheNewRecharge() {
		Recharge_Record_Act act = Robolectric.buildActivity(Recharge_Record_Act.class).setup().get();
		assertTrue(ScreenTestSupport.idleUntil(() -> act.emptyLayout.getVisibility() == View.VISIBLE));
		server.credit("4", 300);
		SwipeRefreshLayout swipe = act.findViewById(R.id.recharge_swiperefreshlayout);
		// the user's pull: the layout calls its refresh listener
		ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
		// The pull after an empty first load fills the list.
		assertTrue(ScreenTestSupport.idleUntil(() -> StoreScreens.count(act.recordList) == 1));
		assertTrue(!swipe.isRefreshing());
	}

	@Test
	public void aCancelledOrFailedConsumeLoadMoreAsksForItsPageAgain() throws Exception {
		server.credit("4", 100);
		buy("106");
		Consume_Record_Act act = Robolectric.buildActivity(Consume_Record_Act.class).setup().get();
		assertTrue(ScreenTestSupport.idleUntil(() -> StoreScreens.count(act.recordListView) == 1));
		// The suppliers read the dialog and offset each time they are called, so the helper sees
		// their values as the screen changes them.
		assertTrue(StoreScreens.asksForThePageAgainAfterACancelAndAFailure(server, act.recordListView, () -> act.loadingDialog, () -> act.offset,
				"没有更多数据了"));
	}

	@Test
	public void aCancelledOrFailedOrderLoadMoreAsksForItsPageAgain() throws Exception {
		server.credit("4", 100);
		buy("106,107");
		Order_Record_Act act = Robolectric.buildActivity(Order_Record_Act.class).setup().get();
		assertTrue(ScreenTestSupport.idleUntil(() -> StoreScreens.count(act.recyclerView) == 1));
		// The same check as for consume records, run on the order screen's list.
		assertTrue(StoreScreens.asksForThePageAgainAfterACancelAndAFailure(server, act.recyclerView, () -> act.loadingDialog, () -> act.offset,
				"没有更多数据了"));
	}

	@Test
	public void aCancelledOrFailedRewardLoadMoreAsksForItsPageAgain() {
		Exceptional_Record_Act act = Robolectric.buildActivity(Exceptional_Record_Act.class).setup().get();
		assertTrue(ScreenTestSupport.idleUntil(() -> StoreScreens.count(act.recordList) == 1));
		// Here the single row comes from seed data, so no credit or purchase is made first.
		assertTrue(StoreScreens.asksForThePageAgainAfterACancelAndAFailure(server, act.recordList, () -> act.loadingDialog, () -> act.offset,
				"没有更多数据了"));
	}
}
