/*
 * Opens the boy channel of the store with TITLE and ISTYPE extras, as MainActivity would, and
 * checks what its editor list, hot recommend grid and hot category grid show from the content
 * server. Other tests follow a section to the screen it opens and check paging there with
 * StoreScreens. The rest run loads offline or against an address with no server and expect
 * spinners, dialogs and static state back at rest.
 */
package com.normenix.reader.ui;

import com.normenix.reader.AppConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.normenix.reader.R;
import com.normenix.reader.ScreenTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ContentServer;

/** A store channel page (boy, girl, published) and the lists its sections open. */
@RunWith(RobolectricTestRunner.class)
public class BookStoreChannelTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = ScreenTestSupport.startServer();
	}

	@After
	public void tearDown() {
		ScreenTestSupport.stop(server);
	}

	/** The boy channel as MainActivity opens it, once its editor list, hot books and categories are in. */
	static BookStore_Channel_Act boyChannel() {
		// ISTYPE Boy selects the boy channel.
		Intent intent = new Intent().putExtra("TITLE", "男生精品").putExtra("ISTYPE", "Boy");
		BookStore_Channel_Act act = Robolectric.buildActivity(BookStore_Channel_Act.class, intent).setup().get();
		// Waits until each of the three sections has at least one row, since the tests read all
		// three.
		assertTrue(ScreenTestSupport.idleUntil(() -> StoreScreens.count(act.editorListView) > 0
				&& StoreScreens.count(act.hotRecommendGrid) > 0 && StoreScreens.count(act.hotCategoryGrid) > 0));
		return act;
	}

	@Test
	public void theBoyChannelListsItsSectionsFromTheServer() {
		BookStore_Channel_Act act = boyChannel();
		// the boy channel holds the books of categories 3-5: 星河拾遗 picked by the editors, 剑出寒山 the most recommended
		assertEquals("[星河拾遗, 青衫客, 科幻悬疑, 连载中, 663字]", StoreScreens.rows(act.editorListView));
		// rows puts each row's texts in brackets, so a row for 剑出寒山 followed by one for 星河拾遗 gives
		// "[剑出寒山][星河拾遗]".
		assertTrue(StoreScreens.rows(act.hotRecommendGrid).startsWith("[剑出寒山][星河拾遗]"));
		String categories = StoreScreens.rows(act.hotCategoryGrid);
		assertTrue(categories, categories.contains("武侠仙侠") && categories.contains("科幻悬疑"));
		// Categories of other channels, such as 都市言情, must not appear, and the bestseller section
		// stays hidden on this channel.
		assertFalse(categories, categories.contains("都市言情"));
		assertEquals(View.GONE, act.findViewById(R.id.sell_like_hot_ll).getVisibility());
	}

	@Test
	public void anEditorBookOpensItsDetail() {
		BookStore_Channel_Act act = boyChannel();
		// Item 0 of the editor list is 星河拾遗, so the detail opens with bid 3 and cate_id 5.
		act.editorListView.performItemClick(null, 0, 0);
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(Novel_Detail_Act.class.getName(), next.getComponent().getClassName());
		assertEquals("3", next.getStringExtra("bid"));
		assertEquals("5", next.getStringExtra("cate_id"));
	}

	@Test
	public void theHotHeaderOpensTheWholeRecommendList() {
		BookStore_Channel_Act act = boyChannel();
		act.findViewById(R.id.bestselling_rl).performClick();
		Boy_List_Act list = StoreScreens.follow(act, Boy_List_Act.class);
		// The whole list holds the channel's two recommended books, with 剑出寒山 first.
		assertTrue(ScreenTestSupport.idleUntil(() -> StoreScreens.count(list.recyclerView) == 2));
		assertTrue(StoreScreens.rows(list.recyclerView).startsWith("[剑出寒山"));
	}

	@Test
	public void aCancelledOrFailedLoadMoreOnTheRecommendListAsksForItsPageAgain() {
		BookStore_Channel_Act act = boyChannel();
		act.findViewById(R.id.bestselling_rl).performClick();
		Boy_List_Act list = StoreScreens.follow(act, Boy_List_Act.class);
		assertTrue(ScreenTestSupport.idleUntil(() -> StoreScreens.count(list.recyclerView) == 2));
		assertTrue(StoreScreens.asksForThePageAgainAfterACancelAndAFailure(server, list.recyclerView, () -> list.progressDialog, () -> list.offset,
				"没有更多书籍了"));
	}

	@Test
	public void aCategoryOpensItsBookList() {
		BookStore_Channel_Act act = boyChannel();
		// the boy categories in the server's order: 玄幻奇幻, 武侠仙侠, 科幻悬疑
		act.hotCategoryGrid.performItemClick(null, 1, 1);
		// Position 1 is the second category, 武侠仙侠, and its name reaches the list screen as TITLE.
		Category_BookList_Act list = StoreScreens.follow(act, Category_BookList_Act.class);
		assertEquals("武侠仙侠", list.getIntent().getStringExtra("TITLE"));
		assertTrue(ScreenTestSupport.idleUntil(() -> StoreScreens.count(list.refreshListView) > 0));
		// category 4 holds only 剑出寒山
		assertEquals(1, StoreScreens.count(list.refreshListView));
		assertTrue(StoreScreens.rows(list.refreshListView).startsWith("[剑出寒山"));
	}

	@Test
	public void aCancelledOrFailedLoadMoreOnACategoryAsksForItsPageAgain() {
		BookStore_Channel_Act act = boyChannel();
		act.hotCategoryGrid.performItemClick(null, 1, 1);
		Category_BookList_Act list = StoreScreens.follow(act, Category_BookList_Act.class);
		assertTrue(ScreenTestSupport.idleUntil(() -> StoreScreens.count(list.refreshListView) > 0));
		assertTrue(StoreScreens.asksForThePageAgainAfterACancelAndAFailure(server, list.refreshListView, () -> list.loadingDialog, () -> list.offset,
				"没有更多书籍了"));
	}

	@Test
	public void theLoadingDialogClosesWhenTheSectionsFail() {
		// Points the app at a loopback port where no content server listens, so every section
		// request fails; the next test's startServer sets the address again.
		AppConfig.setBaseUrl("http://127.0.0.1:1/");
		Intent intent = new Intent().putExtra("TITLE", "男生精品").putExtra("ISTYPE", "Boy");
		BookStore_Channel_Act act = Robolectric.buildActivity(BookStore_Channel_Act.class, intent).setup().get();
		// A null loadingDialog shows that the dialog was closed even though no section loaded.
		assertTrue(ScreenTestSupport.idleUntil(() -> act.loadingDialog == null));
	}

	@Test
	public void anOfflineLoadMoreLeavesTheCategoryListReadyToPage() {
		BookStore_Channel_Act act = boyChannel();
		act.hotCategoryGrid.performItemClick(null, 1, 1);
		Category_BookList_Act list = StoreScreens.follow(act, Category_BookList_Act.class);
		assertTrue(ScreenTestSupport.idleUntil(() -> StoreScreens.count(list.refreshListView) > 0));
		// loadingFlag is static, so a load left marked busy would outlast this screen; offset
		// stays 0 because no further page arrived.
		ScreenTestSupport.offline(list::onLoadMore);
		assertEquals(Category_BookList_Act.STATE_IDLE, Category_BookList_Act.loadingFlag);
		assertEquals(0, list.offset);
	}

	@Test
	public void anOfflinePullEndsAndLeavesTheNextPullFreeToLoad() {
		BookStore_Channel_Act act = boyChannel();
		SwipeRefreshLayout pull = act.findViewById(R.id.bookstore_channel_swiperefreshlayout);
		// The spinner is set as a pull leaves it before calling its listener.
		pull.setRefreshing(true);
		ScreenTestSupport.offline(new BookStoreRefreshListener(act)::onRefresh);
		// The static pendingRequests must be back at 0 once the offline refresh ends, and the
		// spinner must be cleared.
		assertEquals(0, BookStore_Channel_Act.pendingRequests);
		assertFalse(pull.isRefreshing());
	}
}
