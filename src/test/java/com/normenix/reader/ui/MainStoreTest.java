/*
 * Drives MainActivity's bookstore tab under Robolectric against a ContentServer that setUp starts
 * and tearDown stops for each test. Most tests launch through MainScreen.launch, then either tap a
 * row through tapRow, which reads the intent the tap started from the activity's shadow, or check
 * the texts a row shows. One test clears the active network through connectivity() to reach the
 * store's load-error page and restores it for the retry. Another feeds BookListCallback a
 * hand-built one-book response to check the headline.
 */
package com.normenix.reader.ui;

import com.lidroid.xutils.http.ResponseInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;

import com.normenix.reader.R;
import com.normenix.reader.ScreenTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import server.ContentServer;

/** The bookstore tab: its sections from the server, and what a tap on a book or a category opens. */
@RunWith(RobolectricTestRunner.class)
public class MainStoreTest {

	/** The seeded books' names and ids. */
	private static final Map<String, String> BIDS = Map.of("雨巷书店", "1", "青瓷", "2", "星河拾遗", "3", "剑出寒山", "4",
			"灯塔守望者", "5", "长安小吏", "6");

	/**
	 * Assigned anew in each setUp and stopped in tearDown.
	 */
	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = ScreenTestSupport.startServer();
	}

	@After
	public void tearDown() {
		ScreenTestSupport.stop(server);
	}

	/** Taps row i of a list or grid and answers the intent it starts. */
	private static Intent tapRow(MainActivity activity, int id, int i) {
		AdapterView<?> list = activity.findViewById(id);
		// Position and id are both i, and the view passed is the row ScreenTestSupport.rowAt
		// finds, so the listener sees the cell that is shown.
		list.performItemClick(ScreenTestSupport.rowAt(list, i), i, i);
		// Returns null when the tap started nothing, so a caller that reads getComponent on it
		// fails with a NullPointerException.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static ConnectivityManager connectivity() {
		// The offline test edits this service's shadow; getActiveNetworkInfo reflects what
		// setActiveNetworkInfo last set.
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Test
	public void tappingAStoreBookOpensItsDetailWithItsBid() {
		MainActivity activity = MainScreen.launch();
		AdapterView<?> editor = activity.findViewById(R.id.editor_gridview);
		List<String> row = ScreenTestSupport.shownTexts(ScreenTestSupport.rowAt(editor, 1));
		// The bid comes from whichever seeded title row 1 shows, not from a fixed value, so the
		// test holds for any order of the editor's grid; for example a row showing 青瓷 gives "2"
		// through BIDS, and a row showing no seeded title makes orElseThrow fail the test.
		String bid = row.stream().filter(BIDS::containsKey).map(BIDS::get).findFirst().orElseThrow();
		Intent started = tapRow(activity, R.id.editor_gridview, 1);
		assertEquals(Novel_Detail_Act.class.getName(), started.getComponent().getClassName());
		assertEquals(bid, started.getStringExtra("bid"));
	}

	@Test
	public void hotCategoriesComeFromTheServerAndOpenTheirBookList() {
		MainActivity activity = MainScreen.launch();
		AdapterView<?> grid = activity.findViewById(R.id.bookstore_hot_down_recomment_gridview);
		// The hot-category grid fills only after the server answers, so the test idles until four
		// entries are present before tapping index 3, the fourth.
		assertTrue(ScreenTestSupport.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4));
		Intent started = tapRow(activity, R.id.bookstore_hot_down_recomment_gridview, 3);
		assertEquals(Category_BookList_Act.class.getName(), started.getComponent().getClassName());
		// The extras carry the category id and its title, the two values Category_BookList_Act is
		// started with.
		assertEquals("4", started.getStringExtra("CID"));
		assertEquals("武侠仙侠", started.getStringExtra("TITLE"));
	}

	@Test
	public void theBoysRowShowsTheClickCountsFromTheServer() {
		MainActivity activity = MainScreen.launch();
		// the male books by reads: 剑出寒山 (2210) heads the list, 星河拾遗 (1730) follows in the row below
		AdapterView<?> row = activity.findViewById(R.id.boy_down_listview);
		// Row 0's texts come in order: category, title, then the count with its suffix.
		assertEquals(List.of("科幻悬疑", "星河拾遗", "1730点击量"), ScreenTestSupport.shownTexts(ScreenTestSupport.rowAt(row, 0)));
	}

	@Test
	public void theHeadlineOpensTheMostReadBook() {
		MainActivity activity = MainScreen.launch();
		MainScreen.tap(activity, R.id.bookstore_everyday_headlines_tv);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Novel_Detail_Act.class.getName(), started.getComponent().getClassName());
		// BIDS maps bid "4" to the title the comment in the boys test gives 2210 reads.
		assertEquals("4", started.getStringExtra("bid"));
	}

	@Test
	public void offlineTheStoreShowsTheLoadErrorAndRetryLoadsIt() {
		// Kept so that the same NetworkInfo can be put back before the retry.
		NetworkInfo wifi = connectivity().getActiveNetworkInfo();
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		// Built while no network is active, so the store's first load meets the offline case.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Searching within the swipe layout's parent limits the next lookups to the store page.
		View storePage = (View) activity.findViewById(R.id.bookstore_swiperefreshlayout).getParent();
		View error = storePage.findViewById(R.id.load_error);
		assertEquals(View.VISIBLE, error.getVisibility());
		shadowOf(connectivity()).setActiveNetworkInfo(wifi);
		// The error view hides at once on the retry; the section title appears only once the
		// server has answered.
		storePage.findViewById(R.id.network_refresh).performClick();
		assertEquals(View.GONE, error.getVisibility());
		assertTrue(MainScreen.waitFor(activity, "主编力荐"));
	}

	@Test
	public void aHotListOfOneBookShowsItsHeadline() {
		MainActivity activity = MainScreen.launch();
		// With headlineBooks emptied, the one-book response below is the only source the headline
		// can take its text from.
		activity.headlineBooks.clear();
		// A ResponseInfo with a null response and this JSON as its result: code "0" and a
		// book_list of exactly one entry.
		new BookListCallback(activity).onSuccess(new ResponseInfo<String>(null,
				"{\"code\":\"0\",\"book_list\":[{\"bid\":\"1\",\"title\":\"雨巷书店\",\"cate_id\":\"2\",\"pic\":\"\"}]}", false));
		assertEquals("雨巷书店", activity.headlineText.getText().toString());
	}
}
