/*
 * Drives the reader activity under Robolectric against a local content server that is started
 * before each test and stopped after it. The static helpers build the launch intent with the
 * extras the reader reads, launch the activity, and poll the main looper until the chapter list is
 * filled and the loading text has gone. They then read the shown page as the page factory's line
 * list. A page turn is a down and up pair sent at the page's left or right edge after a real-time
 * pause, and each key or click helper idles the looper after it dispatches. ReaderCatalogTest
 * imports these helpers and calls prepareDevice in its own setUp.
 */
package com.normenix.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ScreenTestSupport;
import com.normenix.reader.ui.database.BookmarkDao;
import com.normenix.reader.util.StartupHelper;
import com.normenix.reader.util.StorageManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ContentServer;

/** The reader: opening chapters from the server, turning pages, locked chapters, resuming, reading aloud, local books. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NovelPagerTest {

	/**
	 * Holds the server the current test talks to; the failed-load test replaces it with a freshly
	 * started one, so tearDown stops whichever is current.
	 */
	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = ScreenTestSupport.startServer();
		// Runs after the server starts and clears the download directory, so each test fetches its
		// chapters from the server instead of reading files left by an earlier test.
		prepareDevice();
	}

	@After
	public void tearDown() {
		// Stops the server held in the field at the end, including one that a test restarted and
		// reassigned.
		ScreenTestSupport.stop(server);
	}

	/** What the launcher leaves behind before any book opens: the measured screen, and no chapters cached yet. */
	static void prepareDevice() {
		// setup() takes the plain activity through create, start and resume before it is handed to
		// init.
		StartupHelper.init(Robolectric.buildActivity(Activity.class).setup().get());
		StorageManager.clearDirectory(new File(StorageManager.getInstance().getDownloadDir()));
	}

	/** The extras Novel_Detail_Act's read button passes (gotoReader). */
	static Intent readIntent(String bid, String bookName, String chapterId, String chapterCounts) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), NovelPager_Act.class);
		// For bid "6" the path is the download directory followed by "novelcache/6/".
		i.putExtra("filePath", StorageManager.getInstance().getDownloadDir() + "novelcache/" + bid + "/");
		i.putExtra("novelId", bid);
		i.putExtra("bookName", bookName);
		i.putExtra("chapterId", chapterId);
		// cover, authorname and the two intro extras are put as empty strings rather than left
		// out.
		i.putExtra("cover", "");
		i.putExtra("authorname", "");
		i.putExtra("novelintro", "");
		i.putExtra("novelshortintro", "");
		i.putExtra("chapterCounts", chapterCounts);
		// The cast selects the Serializable overload, so the extra is present but holds null.
		i.putExtra("novelObj", (java.io.Serializable) null);
		return i;
	}

	/** Launches the reader and waits for the book's directory and the chapter's text. */
	static NovelPager_Act open(Intent intent) {
		// setup() only starts the activity; the chapter arrives asynchronously, which is why the
		// next line polls.
		NovelPager_Act a = Robolectric.buildActivity(NovelPager_Act.class, intent).setup().get();
		// Both conditions must hold: the directory has at least one chapter, and the page no
		// longer shows the 正在加载 placeholder. The assertion fails the test if idleUntil returns
		// false.
		assertTrue(ScreenTestSupport.idleUntil(() -> a.chapterList.size() > 0 && !page(a).contains("正在加载")));
		return a;
	}

	/** Opens 长安小吏 (bid 6, seven chapters, 601 to 605 free) at a chapter. */
	static NovelPager_Act openChapter(String chapterId) {
		// The chapter count is passed as the string "7", as readIntent expects.
		return open(readIntent("6", "长安小吏", chapterId, "7"));
	}

	/** The lines drawn on the shown page. */
	static String page(NovelPager_Act a) {
		// The line list's toString gives the bracketed form, such as "[第一章 长安西市, …]". The
		// local-book test's startsWith("[第1段…") depends on that leading bracket.
		return a.pageFactory.getLines().toString();
	}

	/** A tap on the page, at x, after the user has paused a moment (the reader drops taps within 500 ms of the last, by the wall clock). */
	static void touch(NovelPager_Act a, float x) {
		try {
			// 520 ms of real time clears the 500 ms window. A real sleep is needed because idling
			// Robolectric's looper does not move the wall clock that the reader checks.
			Thread.sleep(520);
		} catch (InterruptedException e) {
			// An interrupted sleep fails the test instead of sending a tap too early.
			throw new AssertionError(e);
		}
		// Runs one second of the looper's work, so anything posted by the previous turn finishes
		// before this tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Down and up share the down time t. The up comes 80 ms later, which makes a short tap
		// rather than a long press.
		long t = SystemClock.uptimeMillis();
		// y is fixed at the vertical middle, so only x decides which side of the page is tapped.
		float y = a.pageView.getHeight() / 2f;
		a.pageView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		a.pageView.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
		// The condition is true from the start, so the returned value is ignored; the call is here
		// for the looper work it runs after the tap.
		ScreenTestSupport.idleUntil(() -> true);
	}

	static void next(NovelPager_Act a) {
		// 20 px in from the right edge is the forward side of the page.
		touch(a, a.pageView.getWidth() - 20);
	}

	static void previous(NovelPager_Act a) {
		// 20 px in from the left edge is the backward side.
		touch(a, 20);
	}

	static void key(Activity a, int keyCode) {
		// Only ACTION_DOWN is dispatched; no matching up event is sent.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		ScreenTestSupport.idleUntil(() -> true);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		ScreenTestSupport.idleUntil(() -> true);
	}

	@Test
	public void opensAFreeChapterFromTheServerOnePageAtATime() {
		NovelPager_Act a = openChapter("601");
		// The first line of the page is the chapter title.
		assertEquals("第一章 长安西市", a.pageFactory.getLines().get(0));
		assertTrue(page(a).contains("天宝年间"));
		// This text comes from a later page of chapter 601, so its absence shows that only the
		// first page is drawn.
		assertFalse(page(a).contains("从没升过官"));
		assertEquals("长安小吏", ((TextView) a.findViewById(R.id.title_novel_name_tv)).getText().toString());
	}

	@Test
	public void theBookmarkButtonMarksThePageAndAPressOnAMarkedPageRemovesTheMark() {
		// two bookmarks of another book are stored already, so this page's is the third row
		BookmarkDao marks = new BookmarkDao(RuntimeEnvironment.getApplication());
		marks.insertBookmark("1", "101", "第一章", "0", "first");
		marks.insertBookmark("1", "101", "第一章", "40", "second");
		NovelPager_Act a = openChapter("601");
		// btn_top_right3 is the bookmark button; the next press on the same page removes the mark.
		click(a, R.id.btn_top_right3);
		assertTrue(ScreenTestSupport.idleUntil(() -> "添加书签成功".equals(ShadowToast.getTextOfLatestToast())));
		// The query is by book id "6", so the two bookmarks of book "1" are not counted.
		assertEquals(1, marks.queryBookmarks("6").size());
		click(a, R.id.btn_top_right3);
		assertTrue(ScreenTestSupport.idleUntil(() -> "书签已删除".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(marks.queryBookmarks("6").isEmpty());
	}

	@Test
	public void tapsAndVolumeKeysTurnPagesAndTheChapterEndOpensTheNextChapter() {
		NovelPager_Act a = openChapter("601");
		String first = page(a);
		// Opens the second page of chapter 601, which holds the text that was absent from the
		// first page.
		next(a);
		assertTrue(page(a).contains("从没升过官"));
		previous(a);
		// Turning back must restore exactly the same lines, not merely the same chapter.
		assertEquals(first, page(a));
		// Volume down acts like a forward tap and volume up like a backward tap.
		key(a, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertTrue(page(a).contains("从没升过官"));
		key(a, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(first, page(a));
		// From page 1, one tap reaches page 2 and the next crosses the chapter end. Chapter 601
		// therefore spans two pages at this screen size, and the second tap loads 602.
		next(a);
		next(a);
		assertTrue(ScreenTestSupport.idleUntil(() -> page(a).contains("第二章 一两银")));
	}

	/** Opens 606, a paid chapter, and returns what the reader starts for it. */
	static IntentForResult openLocked(NovelPager_Act[] reader) {
		// Built like open() but without waiting for page text, because a locked chapter starts
		// another activity instead of showing its text.
		NovelPager_Act a = Robolectric.buildActivity(NovelPager_Act.class, readIntent("6", "长安小吏", "606", "7")).setup().get();
		// The one-element array hands the reader back to the caller, since the return value is the
		// started intent.
		reader[0] = a;
		// peek leaves the started intent queued; get on the next line removes and returns it.
		assertTrue(ScreenTestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null));
		return shadowOf(a).getNextStartedActivityForResult();
	}

	@Test
	public void aPaidChapterNotBoughtOpensTheLockScreenWhoseButtonLeadsToBuyingIt() {
		NovelPager_Act[] a = new NovelPager_Act[1];
		IntentForResult lock = openLocked(a);
		assertEquals(UnReadable_Act.class.getName(), lock.intent.getComponent().getClassName());
		// The reader's page never shows the paid chapter's text.
		assertFalse(page(a[0]).contains("宋九"));

		// Robolectric only records the started intent, so the lock screen is built from that
		// intent by hand.
		UnReadable_Act u = Robolectric.buildActivity(UnReadable_Act.class, lock.intent).setup().get();
		assertEquals("第六章 秤心", ((TextView) u.findViewById(R.id.chapterlock_title_tv)).getText().toString());
		click(u, R.id.buy_bt);
		Intent buy = shadowOf(u).getNextStartedActivity();
		assertEquals(BuyList_Act.class.getName(), buy.getComponent().getClassName());
		// The buy screen receives the locked chapter's id as a string extra.
		assertEquals("606", buy.getStringExtra("chapterId"));
	}

	@Test
	public void leavingTheLockScreenShowsTheVipNoticeInTheReader() {
		NovelPager_Act[] a = new NovelPager_Act[1];
		IntentForResult lock = openLocked(a);
		UnReadable_Act u = Robolectric.buildActivity(UnReadable_Act.class, lock.intent).setup().get();
		// Back is sent straight to onKeyDown, which leaves a result code and intent on the lock
		// screen for the next line to read.
		u.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The lock screen's result is delivered back to the reader as if it had returned from
		// startActivityForResult.
		shadowOf(a[0]).receiveResult(lock.intent, shadowOf(u).getResultCode(), shadowOf(u).getResultIntent());
		assertTrue(page(a[0]).contains("该章节是VIP章节，请购买后阅读"));
		// The reader's stored current chapter stays 606 after the notice is shown.
		assertEquals("606", AppContext.getValue("currentChapterId"));
	}

	@Test
	public void aBoughtChapterIsReadWithoutTheLockScreen() throws Exception {
		// The purchase is made for uid "2" on the server before the reader opens, and the reader
		// is set to the same uid first.
		AppContext.putString("uid", "2");
		// Credits 50 to uid 2 before the purchase.
		server.credit("2", 50);
		ScreenTestSupport.ask(server, "buy/chapter", "uid", "2", "bid", "6", "chapter_id", "606");
		NovelPager_Act a = openChapter("606");
		assertTrue(page(a).contains("第六章 秤心"));
		// Nothing was started for a result, so the lock screen was skipped.
		assertNull(shadowOf(a).getNextStartedActivityForResult());
	}

	@Test
	public void aFailedLoadShowsTheRetryPageAndRefreshLoadsTheChapter() throws Exception {
		// Stopping the server before launch makes the first chapter request fail.
		ScreenTestSupport.stop(server);
		NovelPager_Act a = Robolectric.buildActivity(NovelPager_Act.class, readIntent("6", "长安小吏", "601", "7")).setup().get();
		assertTrue(ScreenTestSupport.idleUntil(() -> page(a).contains("获取章节内容失败,请重新加载!")));
		assertEquals(View.VISIBLE, a.findViewById(R.id.content_refresh_bt).getVisibility());
		// The new server is stored in the field, so tearDown stops it as well.
		server = ScreenTestSupport.startServer();
		click(a, R.id.content_refresh_bt);
		assertTrue(ScreenTestSupport.idleUntil(() -> page(a).contains("天宝年间")));
	}

	@Test
	public void reopeningTheBookFromTheShelfResumesTheLastReadPage() {
		// The controller is kept so the first reader can be driven through pause, stop and
		// destroy.
		ActivityController<NovelPager_Act> first = Robolectric.buildActivity(NovelPager_Act.class,
				readIntent("6", "长安小吏", "601", "7")).setup();
		NovelPager_Act a = first.get();
		assertTrue(ScreenTestSupport.idleUntil(() -> a.chapterList.size() > 0 && page(a).contains("天宝年间")));
		next(a);
		next(a);
		// Two turns from page 1 cross into chapter 602, and the third turn moves to a later page
		// of 602.
		assertTrue(ScreenTestSupport.idleUntil(() -> page(a).contains("第二章 一两银")));
		next(a);
		String lastRead = page(a);
		// Runs the reader's whole exit sequence before the second launch, which must then show the
		// page recorded here.
		first.pause().stop().destroy();

		// MainActivity.openOnlineBook: the shelf passes the book with "needPostion"
		Intent shelf = readIntent("6", "长安小吏", "601", "7");
		// The key is spelled "needPostion" and its value is the string "true".
		shelf.putExtra("needPostion", "true");
		NovelPager_Act b = open(shelf);
		// The reopened reader lands on the last page read, although its intent still names chapter
		// 601.
		assertEquals(lastRead, page(b));
	}

	@Test
	public void readAloudSpeaksEachPageInTurnAndFinishesAtTheChapterEnd() {
		NovelPager_Act a = openChapter("601");
		// the reader announces each onSpeakBegin and onCompleted of the synthesizer's listener
		List<String> heard = new ArrayList<String>();
		// A single filter covers both the start and the status broadcasts.
		IntentFilter speech = new IntentFilter(NovelPager_Act.ACTION_CONTROL_SOUND_START);
		speech.addAction(NovelPager_Act.ACTION_CONTROL_SOUND_STATUS);
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The action's "Start" suffix separates a begin from a completion. Each begin
				// records the page factory's position at that moment.
				heard.add(intent.getAction().endsWith("Start") ? "begin:" + a.pageFactory.getPosition() : "done");
			}
		}, speech);
		// direction_change_rl starts reading aloud from the shown page.
		click(a, R.id.direction_change_rl);
		assertTrue(ScreenTestSupport.idleUntil(() -> "朗读结束!".equals(ShadowToast.getTextOfLatestToast())));
		// Four events mean two pages, each with one begin and one done. That matches chapter 601's
		// two pages, so reading stops at the chapter end.
		assertEquals(4, heard.size());
		assertEquals("begin:0", heard.get(0));
		assertEquals("done", heard.get(1));
		// The second begin is at a different position from the first, so the page advanced between
		// the two.
		assertNotEquals("begin:0", heard.get(2));
		assertEquals("done", heard.get(3));
		assertFalse(a.isSpeaking);
		// When reading aloud finishes, the reader stays on the chapter's last page.
		assertTrue(page(a).contains("从没升过官"));
	}

	@Test
	public void aVoicePickedWhileReadingAloudReadsOnInThatVoice() {
		NovelPager_Act a = openChapter("601");
		click(a, R.id.middle_rl);
		// The click is not followed by idling, so the loop below can stop as soon as speech
		// begins.
		a.findViewById(R.id.direction_change_rl).performClick();
		// Runs queued tasks one at a time, up to 100, and stops once isSpeaking is true so the
		// reader is caught mid-speech.
		for (int i = 0; i < 100 && !a.isSpeaking; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// a tap on the page's middle while speaking shows the sound bar with the voices, and pauses
		click(a, R.id.middle_rl);
		// The scroll view's first child holds one view for each voice.
		ViewGroup voices = (ViewGroup) a.soundScrollView.getChildAt(0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.sound_bar_ll).getVisibility());
		assertEquals(List.of("小燕", "小峰", "小梅", "更多"), ScreenTestSupport.shownTexts(voices));
		List<String> heard = new ArrayList<String>();
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Records the stored voice preference each time speech starts, to show which voice
				// the restart used.
				heard.add(AppContext.getString("soundplayername"));
			}
		}, new IntentFilter(NovelPager_Act.ACTION_CONTROL_SOUND_START));
		// Child 1 is the second entry in the list just checked.
		voices.getChildAt(1).performClick();
		assertTrue(ScreenTestSupport.idleUntil(() -> heard.contains("xiaofeng")));
		// The chosen voice's row is marked selected.
		assertTrue(voices.getChildAt(1).findViewById(R.id.setting_tv).isSelected());
	}

	@Test
	public void opensALocalTxtBookFromStorage() throws Exception {
		File txt = new File(StorageManager.getInstance().getDownloadDir(), "山居笔记.txt");
		StringBuilder text = new StringBuilder();
		for (int i = 1; i <= 12; i++) {
			// Twelve paragraphs, each ended by "\r\n", written as UTF-8.
			text.append("第").append(i).append("段，山风吹过竹林，少年提着灯笼走下石阶。\r\n");
		}
		Files.write(txt.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
		// MainActivity.openLocalBook
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NovelPager_Act.class);
		intent.putExtra("filePath", txt.getPath());
		// A local file's path serves as both filePath and novelId.
		intent.putExtra("novelId", txt.getPath());
		intent.putExtra("bookName", "山居笔记");
		intent.putExtra("chapterCounts", "1");
		intent.putExtra("cover", "");
		intent.putExtra("novelintro", "");
		intent.putExtra("authorname", "");
		intent.putExtra("chapterId", "1");
		intent.putExtra("readPosition", "0");
		intent.putExtra("needPostion", "true");
		// Unlike the other extras this one is a boolean, not a string.
		intent.putExtra("isReadLocalFile", true);
		NovelPager_Act a = Robolectric.buildActivity(NovelPager_Act.class, intent).setup().get();
		// The page's line list begins with the first paragraph.
		assertTrue(ScreenTestSupport.idleUntil(() -> page(a).startsWith("[第1段，山风吹过竹林")));
		next(a);
		assertTrue(page(a).contains("第5段"));
		// "第1段" is not a substring of "第10段" to "第12段", so this check looks only at paragraph one.
		assertFalse(page(a).contains("第1段"));
	}
}
