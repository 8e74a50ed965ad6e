/*
 * Tests the bookshelf tab. shelfOfUser4 adds one imported text file to the local shelf database
 * and writes a login for uid 4. It then launches the main screen, switches to the shelf tab and
 * sends the shelf-refresh broadcast. Finally it waits until the two server books and the imported
 * one all show. The helpers turn a shown book name into an adapter position and drive the
 * long-press menu and the delete confirmation. Tests cover opening a book with its reader extras,
 * resuming from saved history, sharing, deleting server and local books, the logged-out
 * placeholder, a malformed shelf answer and the daily-hot screen's cancel-then-refresh.
 */
package com.normenix.reader.ui;

import com.lidroid.xutils.http.ResponseInfo;
import com.normenix.reader.ui.database.BookDatabase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AdapterView;
import android.widget.GridView;

import com.normenix.reader.R;
import com.normenix.reader.ScreenTestSupport;
import com.normenix.reader.ui.bean.LocalFileInfo;
import com.normenix.reader.ui.database.BookShelfManager;
import com.normenix.reader.ui.database.ReadHistoryDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import server.ContentServer;

/** The bookshelf tab: the shelf from the server and the local DB, opening, sharing and deleting a book. */
@RunWith(RobolectricTestRunner.class)
public class MainShelfTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = ScreenTestSupport.startServer();
	}

	@After
	public void tearDown() {
		ScreenTestSupport.stop(server);
	}

	/** Logs in uid 4 (shelf: books 1 and 3), with one imported .txt file, and shows the shelf tab. */
	private MainActivity shelfOfUser4() {
		// The file is added before launch so the shelf built on refresh already includes it.
		LocalFileInfo file = new LocalFileInfo();
		file.path = "/sdcard/books/山居笔记.txt";
		file.name = "山居笔记";
		new BookShelfManager(RuntimeEnvironment.getApplication()).addLocalFiles(Collections.singletonList(file));
		MainScreen.logIn("4", "读书的猫");
		MainActivity activity = MainScreen.launch();
		MainScreen.tap(activity, R.id.mbookshelf_layout);
		// the login announces a shelf refresh, as User_Login_Act does
		activity.sendBroadcast(new Intent("BOOKSHELF").putExtra("bookshelf", "refresh"));
		// All three names must show, which proves the server shelf and the local database were
		// merged into one grid.
		assertTrue(ScreenTestSupport.idleUntil(() -> shelf(activity).containsAll(List.of("雨巷书店", "星河拾遗", "山居笔记"))));
		return activity;
	}

	/** The names the shelf grid shows. */
	private static List<String> shelf(MainActivity activity) {
		// This returns the texts of every laid-out cell, so only books currently in view count.
		return ScreenTestSupport.shownTexts(activity.findViewById(R.id.bookshelf_gridview_gv));
	}

	private static int position(GridView grid, String name) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (ScreenTestSupport.shownTexts(grid.getChildAt(i)).contains(name)) {
				// getChildAt is relative to the first visible cell, so adding
				// getFirstVisiblePosition gives the adapter position; for example, first visible 2
				// and child 1 give position 3.
				return grid.getFirstVisiblePosition() + i;
			}
		}
		// A name not on screen fails the test here, instead of clicking a wrong cell.
		throw new AssertionError(name + " not on the shelf");
	}

	private static void longPress(GridView grid, int position) {
		AdapterView.OnItemLongClickListener listener = grid.getOnItemLongClickListener();
		// The listener is called directly, with the child found by subtracting the first visible
		// position again, so the view matches the position passed in.
		listener.onItemLongClick(grid, grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
	}

	/** Long-press, "delete", then OK in the confirmation. */
	private static void delete(GridView grid, String name) {
		longPress(grid, position(grid, name));
		// The long-press opens the menu dialog; after delete is tapped, the latest dialog is the
		// confirmation, which is why it is fetched again.
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.book_delete_ll).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
	}

	@Test
	public void showsTheServerShelfAndTheImportedBooks() {
		MainActivity activity = shelfOfUser4();
		// A book that is not on user 4's shelf must not appear.
		assertFalse(shelf(activity).contains("青瓷"));
	}

	@Test
	public void openingAShelfBookStartsTheReaderWithItsExtras() {
		MainActivity activity = shelfOfUser4();
		GridView grid = activity.findViewById(R.id.bookshelf_gridview_gv);
		int at = position(grid, "星河拾遗");
		grid.performItemClick(grid.getChildAt(at - grid.getFirstVisiblePosition()), at, at);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(NovelPager_Act.class.getName(), started.getComponent().getClassName());
		assertEquals("3", started.getStringExtra("novelId"));
		assertEquals("星河拾遗", started.getStringExtra("bookName"));
		// All extras are strings, including the chapter count here and "true" for needPostion
		// below.
		assertEquals("7", started.getStringExtra("chapterCounts"));
		// never read yet: the reader starts at the first chapter
		assertEquals("301", started.getStringExtra("chapterId"));
		assertEquals("青衫客", started.getStringExtra("authorname"));
		// The cache path ends in the book id's folder, here 3.
		assertTrue(started.getStringExtra("filePath").endsWith("novelcache/3/"));
		assertEquals("true", started.getStringExtra("needPostion"));
	}

	@Test
	public void aBookReadBeforeOpensAtTheChapterLastRead() {
		// the reader's history, as NovelPager_Act saves it on leaving chapter 303
		new ReadHistoryDao(RuntimeEnvironment.getApplication()).saveHistory("3", "星河拾遗", "青衫客", "", "", "303", "4",
				"0", "0");
		// The history is saved before the shelf is launched, so opening the book reads it.
		MainActivity activity = shelfOfUser4();
		GridView grid = activity.findViewById(R.id.bookshelf_gridview_gv);
		int at = position(grid, "星河拾遗");
		grid.performItemClick(grid.getChildAt(at - grid.getFirstVisiblePosition()), at, at);
		// The reader gets the saved chapter 303 instead of the first chapter, 301.
		assertEquals("303", shadowOf(activity).getNextStartedActivity().getStringExtra("chapterId"));
	}

	@Test
	public void sharingAShelfBookReachesTheShareService() {
		MainActivity activity = shelfOfUser4();
		GridView grid = activity.findViewById(R.id.bookshelf_gridview_gv);
		longPress(grid, position(grid, "星河拾遗"));
		ShadowDialog.getLatestDialog().findViewById(R.id.book_share_ll).performClick();
		// Tapping the wechat entry sends the share request for the chosen book.
		ShadowDialog.getLatestDialog().findViewById(R.id.wechat).performClick();
		// the share stand-in answers 200, and the app's result listener toasts an empty text
		assertTrue(ScreenTestSupport.idleUntil(() -> "".equals(ShadowToast.getTextOfLatestToast())));
		// The missing-parameter toast never appeared, so the share had the book's data.
		assertFalse(ShadowToast.showedToast("参数丢失,无法分享"));
	}

	@Test
	public void deletingAShelfBookRemovesItOnTheServer() {
		MainActivity activity = shelfOfUser4();
		GridView grid = activity.findViewById(R.id.bookshelf_gridview_gv);
		delete(grid, "雨巷书店");
		assertTrue(ScreenTestSupport.idleUntil(() -> !shelf(activity).contains("雨巷书店")));
		// a fresh load from the server no longer brings it back
		activity.sendBroadcast(new Intent("BOOKSHELF").putExtra("bookshelf", "refresh"));
		// The test first waits for the remaining books to reload, so the absence check below runs
		// on the new list and not the old one.
		assertTrue(ScreenTestSupport.idleUntil(() -> shelf(activity).containsAll(List.of("星河拾遗", "山居笔记"))));
		assertFalse(shelf(activity).contains("雨巷书店"));
	}

	@Test
	public void deletingAnImportedBookRemovesItFromTheLocalShelf() {
		MainActivity activity = shelfOfUser4();
		GridView grid = activity.findViewById(R.id.bookshelf_gridview_gv);
		delete(grid, "山居笔记");
		assertTrue(ShadowToast.showedToast("删除成功"));
		// An empty local book list means the imported file's row was removed from the database,
		// not only from the grid.
		assertTrue(new BookShelfManager(activity).getBooks(0, false).isEmpty());
		assertTrue(ScreenTestSupport.idleUntil(() -> !shelf(activity).contains("山居笔记")));
	}

	@Test
	public void loggedOutShelfHoldsOnlyTheAddPlaceholderWhichLeadsToTheStore() {
		MainActivity activity = MainScreen.launch();
		MainScreen.tap(activity, R.id.mbookshelf_layout);
		GridView grid = activity.findViewById(R.id.bookshelf_gridview_gv);
		// Logged out, the adapter holds a single item, the add placeholder.
		assertTrue(ScreenTestSupport.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1));
		ScreenTestSupport.rowAt(grid, 0);
		// A long-press on the placeholder shows a toast instead of the book menu.
		longPress(grid, 0);
		assertEquals("赶快去书城添加喜欢的书籍吧！", ShadowToast.getTextOfLatestToast());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// Tapping the placeholder switches the main pager to page 1.
		assertEquals(1, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.id_viewpage)).getCurrentItem());
	}

	@Test
	public void aMalformedShelfAnswerKeepsTheStoredBooks() {
		MainActivity activity = shelfOfUser4();
		// The stored row count is taken after a good load, so it is above zero before the bad
		// answer arrives.
		int stored = new BookDatabase(activity).queryAllSorted(2).size();
		assertTrue(stored > 0);
		// An HTML body is passed straight to the callback; the stored count must not change, so a
		// body that is not a shelf answer leaves the stored books in place.
		new BookListResultCallback(activity).onSuccess(new ResponseInfo<String>(null, "<html>busy</html>", false));
		assertEquals(stored, new BookDatabase(activity).queryAllSorted(2).size());
	}

	@Test
	public void cancellingADailyHotPullsDialogLetsTheNextPullReloadTheList() {
		EveryDay_Hot_Act act = Robolectric.buildActivity(EveryDay_Hot_Act.class).setup().get();
		assertTrue(ScreenTestSupport.idleUntil(() -> act.hotAdapter != null));
		SwipeRefreshLayout swipe = act.findViewById(R.id.hot_swiperefreshlayout);
		swipe.setRefreshing(true); // as a pull leaves it before calling the listener
		// A new listener instance is used for each pull, matching what the test does again below.
		new EveryDayHotRefreshListener(act).onRefresh();
		// Cancelling the dialog mid-load must still clear the refreshing state; otherwise the next
		// pull would not reload.
		act.loadingDialog.cancel();
		assertTrue(ScreenTestSupport.idleUntil(() -> !swipe.isRefreshing()));
		new EveryDayHotRefreshListener(act).onRefresh();
		// A non-empty list shows that the second pull really loaded data again.
		assertTrue(ScreenTestSupport.idleUntil(() -> !act.hotItems.isEmpty()));
	}
}
