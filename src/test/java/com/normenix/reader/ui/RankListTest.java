package com.normenix.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.normenix.reader.AppConfig;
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

import java.time.Duration;

import server.ContentServer;

/** The rank lists (List_Act, the rank index) and the store's "more" lists that page with load-more. */
@RunWith(RobolectricTestRunner.class)
public class RankListTest {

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
	public void aMoreListShowsItsBooksAndLoadMoreAsksForTheNextPage() {
		// as the store's "热门推荐" row opens it
		Intent intent = new Intent().putExtra("TITLE", "热门推荐")
				.putExtra("FLAG", AppConfig.getInstance().hotRecommendFlag).putExtra("ISTYPE", "NO");
		Rank_More_Act act = Robolectric.buildActivity(Rank_More_Act.class, intent).setup().get();
		assertTrue(ScreenTestSupport.idleUntil(() -> StoreScreens.count(act.listView) == 6));
		assertTrue(StoreScreens.rows(act.listView).startsWith("[剑出寒山"));

		// all six seeded books fit in the first page of ten: the next page is empty
		StoreScreens.scrollToEnd(act.listView);
		assertTrue(ScreenTestSupport.idleUntil(() -> "没有更多书籍了".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(6, StoreScreens.count(act.listView));
		assertEquals(Rank_More_Act.STATE_IDLE, Rank_More_Act.loadingState);
	}

	@Test
	public void aCancelledOrFailedLoadMoreAsksForItsPageAgain() {
		Intent intent = new Intent().putExtra("TITLE", "热门推荐")
				.putExtra("FLAG", AppConfig.getInstance().hotRecommendFlag).putExtra("ISTYPE", "NO");
		Rank_More_Act act = Robolectric.buildActivity(Rank_More_Act.class, intent).setup().get();
		assertTrue(ScreenTestSupport.idleUntil(() -> StoreScreens.count(act.listView) == 6));
		assertTrue(StoreScreens.asksForThePageAgainAfterACancelAndAFailure(server, act.listView, () -> act.loadingDialog, () -> act.offset,
				"没有更多书籍了"));
	}

	@Test
	public void aRankShowsTheAllTimeListAndTheMonthListOnItsTab() {
		// as the store's rank row "人气榜" opens it
		Intent intent = new Intent().putExtra("TITLE", "人气榜").putExtra("FLAG", AppConfig.getInstance().popularRankFlag);
		List_Act act = Robolectric.buildActivity(List_Act.class, intent).setup().get();
		assertTrue(ScreenTestSupport.idleUntil(() -> StoreScreens.count(act.allListListView) == 6));
		// all time by reads: 青瓷 (960) before 长安小吏 (870)
		String all = StoreScreens.rows(act.allListListView);
		assertTrue(all, all.indexOf("青瓷") < all.indexOf("长安小吏"));

		act.findViewById(R.id.month_list_tv).performClick();
		assertTrue(ScreenTestSupport.idleUntil(() -> StoreScreens.count(act.monthListListView) == 6));
		// the month by recommendations: 长安小吏 (47) before 青瓷 (41)
		String month = StoreScreens.rows(act.monthListListView);
		assertTrue(month, month.indexOf("长安小吏") < month.indexOf("青瓷"));
	}

	/** The rank index as the store's rank row opens it, which first marks every tab for loading. */
	private static List_Index_Act rankIndex() {
		AppContext.refreshClickRank = true;
		AppContext.refreshSaleRank = true;
		AppContext.refreshCollectRank = true;
		AppContext.refreshRewardRank = true;
		AppContext.refreshTicketRank = true;
		AppContext.refreshNewRank = true;
		AppContext.refreshUpdateRank = true;
		return Robolectric.buildActivity(List_Index_Act.class).setup().get();
	}

	private static List_Fragment page(List_Index_Act act, int index) {
		for (Fragment fragment : act.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof List_Fragment && ((List_Fragment) fragment).pageIndex == index) {
				return (List_Fragment) fragment;
			}
		}
		throw new AssertionError("page " + index + " is not shown");
	}

	/** Waits out the page's short delay before it asks, then for the server's answer. */
	private static void awaitBooks(List_Fragment page) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(ScreenTestSupport.idleUntil(() -> StoreScreens.count(page.listView) > 0));
	}

	@Test
	public void theRankIndexLoadsItsFirstTabAndEachTabItTurnsTo() {
		List_Index_Act act = rankIndex();
		List_Fragment finished = page(act, 0);
		awaitBooks(finished);
		// 完本榜单: the finished books by reads
		assertEquals(3, StoreScreens.count(finished.listView));
		assertTrue(StoreScreens.rows(finished.listView).startsWith("[剑出寒山"));

		// the fourth tab, VIP榜单: every book with paid chapters, so not the free 青瓷
		act.findViewById(act.radioButtonIdStart + 3).performClick();
		List_Fragment vip = page(act, 3);
		awaitBooks(vip);
		String rows = StoreScreens.rows(vip.listView);
		assertEquals(5, StoreScreens.count(vip.listView));
		assertFalse(rows, rows.contains("青瓷"));
	}
}
