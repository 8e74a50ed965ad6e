/*
 * Robolectric tests of Search_Act and Search_Result_Act against the local ContentServer. The
 * search screen is used only once both its hot words and its history have loaded. A search types a
 * keyword, taps the icon, follows the started result screen and waits for the result's loading
 * dialog to be cleared. The tests then read result rows through the list's adapter, and they drive
 * load-more and pull-to-refresh through cancels, a stopped server or an offline device, using the
 * shared StoreScreens helpers.
 */
package com.normenix.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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

/** The search screen's hot words and history, and the results of a keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = ScreenTestSupport.startServer();
	}

	@After
	public void tearDown() {
		ScreenTestSupport.stop(server);
	}

	private static Search_Act searchScreen() {
		Search_Act act = Robolectric.buildActivity(Search_Act.class).setup().get();
		// The two flags are set by separate loads. Waiting for both keeps a test from reading the
		// hot list or the history layout before they are filled.
		assertTrue(ScreenTestSupport.idleUntil(() -> act.hotWordsLoaded && act.historyLoaded));
		return act;
	}

	/** Types the keyword and taps the search icon; the result screen opens and shows the server's answer. */
	private static Search_Result_Act search(Search_Act act, String keyword) {
		((EditText) act.findViewById(R.id.serach_et)).setText(keyword);
		act.findViewById(R.id.search_imageview).performClick();
		Search_Result_Act result = StoreScreens.follow(act, Search_Result_Act.class);
		// A null loadingDialog marks the end of the result request, whichever way it ended.
		assertTrue(ScreenTestSupport.idleUntil(() -> result.loadingDialog == null));
		return result;
	}

	@Test
	public void theHotWordsComeFromTheServerAndSearchTheirBook() {
		Search_Act act = searchScreen();
		// the most read books, numbered, each with its writer
		assertTrue(StoreScreens.rows(act.hotLabelList).startsWith("[1. 剑出寒山, 青衫客][2. 星河拾遗, 青衫客]"));
		act.hotLabelList.performItemClick(null, 1, 1);
		Search_Result_Act result = StoreScreens.follow(act, Search_Result_Act.class);
		assertEquals("星河拾遗", result.getIntent().getStringExtra("keyword"));
	}

	@Test
	public void aKeywordListsTheMatchingBooks() {
		Search_Result_Act result = search(searchScreen(), "青");
		// On this server, "青" matches exactly one book, 青瓷.
		assertEquals(1, StoreScreens.count(result.recyclerView));
		assertTrue(StoreScreens.rows(result.recyclerView).startsWith("[青瓷, "));
	}

	@Test
	public void noMatchShowsTheNoBooksMessageAndAnEmptyList() {
		Search_Result_Act result = search(searchScreen(), "没有这本书");
		// A keyword with no match ends with the 没有更多书籍了 toast and no rows.
		assertEquals("没有更多书籍了", ShadowToast.getTextOfLatestToast());
		assertEquals(0, StoreScreens.count(result.recyclerView));
	}

	@Test
	public void anEmptyKeywordAsksForOneAndSearchesNothing() {
		Search_Act act = searchScreen();
		// With the field left empty, the screen only toasts and starts no other screen.
		act.findViewById(R.id.search_imageview).performClick();
		assertEquals("请输入要搜索的关键词", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void aPastKeywordShowsInTheHistoryAndSearchesAgain() {
		// The first search puts 寒山 into the history, so a fresh search screen shows it as the
		// first tag.
		search(searchScreen(), "寒山");
		Search_Act act = searchScreen();
		View tag = ((ViewGroup) act.findViewById(R.id.flow_layout)).getChildAt(0);
		assertEquals("寒山", ((TextView) tag).getText().toString());
		tag.performClick();
		Search_Result_Act result = StoreScreens.follow(act, Search_Result_Act.class);
		// search() does not wait on this path, so the test waits for the row count itself.
		assertTrue(ScreenTestSupport.idleUntil(() -> StoreScreens.count(result.recyclerView) == 1));
		assertTrue(StoreScreens.rows(result.recyclerView).startsWith("[剑出寒山"));
	}

	@Test
	public void aCancelledOrFailedLoadMoreOnTheResultsAsksForItsPageAgain() {
		Search_Result_Act result = search(searchScreen(), "青");
		// A load-more is cancelled and then one fails with the server stopped. Each time the
		// offset must end back where it was, so the same page is asked for again.
		assertTrue(StoreScreens.asksForThePageAgainAfterACancelAndAFailure(server, result.recyclerView, () -> result.loadingDialog, () -> result.offset,
				"没有更多书籍了"));
	}

	@Test
	public void anOfflinePullOnTheResultsEndsAndKeepsThem() {
		Search_Result_Act result = search(searchScreen(), "青");
		SwipeRefreshLayout pull = result.findViewById(R.id.listmode_more_swiperefreshlayout);
		// The refresh is started by hand. Its listener runs while offline, and it must stop the
		// spinner, leave MODE_REPLACE and keep the one row.
		pull.setRefreshing(true);
		ScreenTestSupport.offline(new SearchResultRefreshListener(result)::onRefresh);
		assertEquals(Search_Result_Act.MODE_REPLACE, Search_Result_Act.currentMode);
		assertFalse(pull.isRefreshing());
		assertEquals(1, StoreScreens.count(result.recyclerView));
	}
}
