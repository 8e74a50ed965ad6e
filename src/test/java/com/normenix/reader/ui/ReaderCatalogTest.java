/*
 * Tests the reader's catalog screen, its bookmark list, and the detail page's directory, using the
 * reader helpers statically imported from NovelPagerTest. The catalog is opened from a reader at
 * chapter 601, and the started-for-result intent is taken from the reader's shadow and used to
 * build the catalog. The test taps a row, and then passes the catalog's result code and intent
 * back to the reader through receiveResult. It then waits for the reader's page to match what the
 * tap chose. setUp starts the local server and clears the cached chapters before each test.
 */
package com.normenix.reader.ui;

import static com.normenix.reader.ui.NovelPagerTest.click;
import static com.normenix.reader.ui.NovelPagerTest.next;
import static com.normenix.reader.ui.NovelPagerTest.openChapter;
import static com.normenix.reader.ui.NovelPagerTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.normenix.reader.R;
import com.normenix.reader.ScreenTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.ContentServer;

/** The reader's catalog: its directory tab (Novel_Directory_Mark_Act), bookmarks, and the detail page's directory. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderCatalogTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = ScreenTestSupport.startServer();
		// Clears the downloaded chapters, so each test loads from the server.
		NovelPagerTest.prepareDevice();
	}

	@After
	public void tearDown() {
		ScreenTestSupport.stop(server);
	}

	/** Opens the reader's catalog (the 目录 button) and waits for its directory. */
	static Novel_Directory_Mark_Act openCatalog(NovelPager_Act a, IntentForResult[] started) {
		// catalogu_change_rl is the reader's 目录 button.
		click(a, R.id.catalogu_change_rl);
		// Removes activities the reader started for a result, one at a time, until the catalog's
		// intent comes up; those before it are discarded.
		do {
			started[0] = shadowOf(a).getNextStartedActivityForResult();
		} while (!started[0].intent.getComponent().getClassName().equals(Novel_Directory_Mark_Act.class.getName()));
		// The catalog is built from the recorded intent, so it receives the extras the reader
		// sent.
		Novel_Directory_Mark_Act m = Robolectric.buildActivity(Novel_Directory_Mark_Act.class, started[0].intent)
				.setup().get();
		// Polls until an adapter is set, which marks the directory as loaded.
		assertTrue(ScreenTestSupport.idleUntil(() -> m.chapterList.getAdapter() != null));
		return m;
	}

	/** The texts of a list's shown rows, once it has laid them out. */
	static List<String> shown(ListView list) {
		// Called for its effect before shownTexts; the returned row is not used.
		ScreenTestSupport.rowAt(list, 0);
		return ScreenTestSupport.shownTexts(list);
	}

	static void tapRow(ListView list, int position) {
		// getView with a null convertView builds a fresh row; the position is passed as both the
		// position and the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		ScreenTestSupport.idleUntil(() -> true);
	}

	@Test
	public void aBookmarkShowsInTheBookmarkListAndOpensItsPage() {
		NovelPager_Act a = openChapter("601");
		// The mark goes on the second page of 601, not the first.
		next(a);
		String marked = page(a);
		click(a, R.id.btn_top_right3);
		assertTrue(ScreenTestSupport.idleUntil(() -> "添加书签成功".equals(ShadowToast.getTextOfLatestToast())));

		IntentForResult[] started = new IntentForResult[1];
		Novel_Directory_Mark_Act m = openCatalog(a, started);
		// mark_bt switches the catalog to its bookmark tab.
		click(m, R.id.mark_bt);
		assertTrue(ScreenTestSupport.idleUntil(() -> m.bookmarkList.getAdapter() != null));
		assertEquals(1, m.bookmarkList.getAdapter().getCount());
		List<String> texts = shown(m.bookmarkList);
		// The title row may carry padding, hence trim.
		assertEquals("第一章 长安西市", texts.get(0).trim());
		// The second text is the start of the marked page's text.
		assertTrue(texts.toString(), texts.get(1).startsWith("宋九做这份差事"));

		tapRow(m.bookmarkList, 0);
		// Delivers the catalog's result back to the reader, which must reopen the marked page.
		shadowOf(a).receiveResult(started[0].intent, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
		assertTrue(ScreenTestSupport.idleUntil(() -> page(a).equals(marked)));
	}

	@Test
	public void aBookmarkOnAChapterOpenedAgainFromItsCacheOpensThatChapter() {
		NovelPager_Act a = openChapter("601");
		// Two turns cross into 602. One turn back returns to 601 and the next returns to 602, so
		// 602 is opened a second time.
		next(a);
		next(a);
		assertTrue(ScreenTestSupport.idleUntil(() -> page(a).contains("第二章 一两银")));
		NovelPagerTest.previous(a);
		assertTrue(ScreenTestSupport.idleUntil(() -> page(a).contains("从没升过官")));
		next(a);
		assertTrue(ScreenTestSupport.idleUntil(() -> page(a).contains("第二章 一两银")));
		String marked = page(a);
		click(a, R.id.btn_top_right3);
		assertTrue(ScreenTestSupport.idleUntil(() -> "添加书签成功".equals(ShadowToast.getTextOfLatestToast())));

		IntentForResult[] started = new IntentForResult[1];
		Novel_Directory_Mark_Act m = openCatalog(a, started);
		click(m, R.id.mark_bt);
		assertTrue(ScreenTestSupport.idleUntil(() -> m.bookmarkList.getAdapter() != null));
		tapRow(m.bookmarkList, 0);
		// The result names the bookmark's chapter, 602, not the 601 the reader was launched with.
		assertEquals("602", shadowOf(m).getResultIntent().getStringExtra("chapterId"));
		shadowOf(a).receiveResult(started[0].intent, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
		assertTrue(ScreenTestSupport.idleUntil(() -> page(a).equals(marked)));
	}

	@Test
	public void markingTheSamePageAgainRemovesTheBookmark() {
		NovelPager_Act a = openChapter("601");
		click(a, R.id.btn_top_right3);
		assertTrue(ScreenTestSupport.idleUntil(() -> "添加书签成功".equals(ShadowToast.getTextOfLatestToast())));
		// A second press on the same page removes the mark just added.
		click(a, R.id.btn_top_right3);
		assertTrue(ScreenTestSupport.idleUntil(() -> "书签已删除".equals(ShadowToast.getTextOfLatestToast())));

		Novel_Directory_Mark_Act m = openCatalog(a, new IntentForResult[1]);
		click(m, R.id.mark_bt);
		// Waits for the click listener rather than the adapter, because the adapter stays null
		// when there are no bookmarks.
		assertTrue(ScreenTestSupport.idleUntil(() -> m.bookmarkList.getOnItemClickListener() != null));
		assertNull(m.bookmarkList.getAdapter());
		assertEquals(View.VISIBLE, m.noBookmarkPage.getVisibility());
	}

	@Test
	public void theCatalogListsTheChaptersAndOpeningOneReadsIt() {
		NovelPager_Act a = openChapter("601");
		IntentForResult[] started = new IntentForResult[1];
		Novel_Directory_Mark_Act m = openCatalog(a, started);
		List<String> texts = shown(m.chapterList);
		assertTrue(texts.toString(), texts.contains("第二章 一两银"));
		assertTrue(texts.toString(), texts.contains("第五章 夜审"));
		// Paid chapters show their price in the list.
		assertTrue(texts.toString(), texts.contains("12阅币"));

		tapRow(m.chapterList, 1);
		// Picking a chapter sets the result code to 200.
		assertEquals(200, shadowOf(m).getResultCode());
		shadowOf(a).receiveResult(started[0].intent, 200, shadowOf(m).getResultIntent());
		assertTrue(ScreenTestSupport.idleUntil(() -> page(a).contains("第二章 一两银")));
	}

	@Test
	public void aPaidChapterInTheCatalogLeadsToBuyingIt() {
		NovelPager_Act a = openChapter("601");
		Novel_Directory_Mark_Act m = openCatalog(a, new IntentForResult[1]);
		// Row 6 is chapter 606: rows 0 to 4 are 601 to 605 and row 5 is the subscription divider.
		tapRow(m.chapterList, 6);
		Intent buy = shadowOf(m).getNextStartedActivity();
		assertEquals(BuyList_Act.class.getName(), buy.getComponent().getClassName());
		assertEquals("606", buy.getStringExtra("chapterId"));
	}

	@Test
	public void theRowAfterTheFirstFiveChaptersListsTheWholeDirectory() {
		NovelPager_Act a = openChapter("601");
		Novel_Directory_Mark_Act m = openCatalog(a, new IntentForResult[1]);
		// Eight rows: seven chapters plus the divider row.
		assertEquals(8, m.chapterList.getAdapter().getCount());
		// the 以下章节需要订阅 row sits where the paid chapters begin
		String rows = StoreScreens.rows(m.chapterList);
		assertTrue(rows, rows.contains("[5, 第五章 夜审, 免费][以下章节需要订阅][6, 第六章 秤心, 12阅币]"));
		// Row 5 is the divider row.
		tapRow(m.chapterList, 5);
		// After the tap, only the seven chapter rows remain.
		assertTrue(ScreenTestSupport.idleUntil(() -> m.chapterList.getAdapter().getCount() == 7));
		// With the divider gone, index 5 holds chapter 606.
		assertEquals("606", m.chapterItems.get(5).getId());
	}

	@Test
	public void theDetailPagesDirectoryOpensTheReaderAtTheChosenChapter() {
		// Novel_Detail_Act's 目录 row
		Intent intent = new Intent().putExtra("bid", "6").putExtra("chapterNum", "7").putExtra("novelName", "长安小吏");
		Novel_Directory_Act d = Robolectric.buildActivity(Novel_Directory_Act.class, intent).setup().get();
		assertTrue(ScreenTestSupport.idleUntil(() -> d.directoryListView.getAdapter() != null));
		// Seven rows, one per chapter, with no divider row.
		assertEquals(7, d.directoryListView.getAdapter().getCount());
		assertTrue(shown(d.directoryListView).contains("第一章 长安西市"));

		// Row 1 is the second chapter, 602.
		tapRow(d.directoryListView, 1);
		Intent read = shadowOf(d).getNextStartedActivity();
		assertEquals("602", read.getStringExtra("chapterId"));
		// The intent the directory started is opened in the reader as if it had been launched.
		NovelPager_Act a = NovelPagerTest.open(read);
		assertTrue(page(a).contains("第二章 一两银"));
	}
}
