/*
 * Opens Novel_Detail_Act with a bid and a cate_id and waits on four public flags, one per load,
 * before checking any view. The collect tests go through the back button's CollectionDialog and
 * then check both the local BookDatabase and the server's shelf/check answer. Other tests cover
 * the extras handed to download and subscribe, a detail without chapter ids, a repeated pull, and
 * a start without network. logIn is also used by MyBooksAndCommentsTest.
 */
package com.normenix.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import com.lidroid.xutils.http.ResponseInfo;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ScreenTestSupport;
import com.normenix.reader.ui.database.BookDatabase;
import com.normenix.reader.ui.dialog.CollectionDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.ContentServer;

/** The book detail screen: what it shows from the server, and collecting the book on leaving it. */
@RunWith(RobolectricTestRunner.class)
public class NovelDetailTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = ScreenTestSupport.startServer();
	}

	@After
	public void tearDown() {
		ScreenTestSupport.stop(server);
	}

	/** Opens the detail of a book as the store's lists do (bid and cate_id) and waits for its four loads. */
	static Novel_Detail_Act openDetail(String bid, String cateId) {
		Intent intent = new Intent().putExtra("bid", bid).putExtra("cate_id", cateId);
		Novel_Detail_Act act = Robolectric.buildActivity(Novel_Detail_Act.class, intent).setup().get();
		// All four flags must be set, since the checks read views that different loads fill.
		assertTrue(ScreenTestSupport.idleUntil(() -> act.isDetailLoaded && act.isTopCommentsLoaded
				&& act.isSimilarLoaded && act.isReaderLoaded));
		return act;
	}

	/** Sets what the login writes for a seeded user with this many coins. */
	static void logIn(String uid, int money) {
		AppContext.putString("uid", uid);
		AppContext.putString("money", String.valueOf(money));
		AppContext.putString("score", "0");
	}

	@Test
	public void showsTheBookFromTheServer() {
		Novel_Detail_Act act = openDetail("1", "22");
		List<String> texts = ScreenTestSupport.shownTexts(act.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("雨巷书店"));
		assertTrue(texts.contains("墨香书生"));
		assertTrue(texts.contains("梅雨季的旧书店里，一张传了十年的借书卡，把两个陌生人慢慢连在一起。"));
		assertTrue(texts.contains("连载至7章"));
		// The comment count and the comments shown come from the top-comments load.
		assertTrue(texts.contains("2人评论"));
		assertTrue(texts.contains("借书卡的设定太好了"));
		assertTrue(texts.contains("雨天必读"));
		// similar books: those of the other categories of its group
		assertTrue(texts.contains("青瓷"));
	}

	@Test
	public void downloadAndSubscribeAreHandedTheBooksAuthorCoverAndIntro() {
		Novel_Detail_Act act = openDetail("1", "22");
		// Each click starts one intent, taken off the queue before the next click.
		for (int button : new int[] { R.id.down_ll, R.id.order_ll }) {
			act.findViewById(button).performClick();
			Intent next = shadowOf(act).getNextStartedActivity();
			assertEquals("墨香书生", next.getStringExtra("authorname"));
			// cover and novelIntro are compared with the activity's own fields, which the detail
			// load set.
			assertEquals(act.cover, next.getStringExtra("cover"));
			assertEquals(act.novelIntro, next.getStringExtra("novelintro"));
		}
	}

	@Test
	public void leavingAskedToCollectAddsTheBookToTheShelf() throws Exception {
		logIn("2", 0);
		Novel_Detail_Act act = openDetail("1", "1");
		act.findViewById(R.id.btn_top_left).performClick();
		// The back button brings up the collect prompt; the test idles until it is the latest
		// dialog.
		assertTrue(ScreenTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CollectionDialog));
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		assertTrue(ScreenTestSupport.idleUntil(() -> new BookDatabase(act).getBookById("1") != null));
		assertEquals("雨巷书店", new BookDatabase(act).getBookById("1").getBookName());
		// shelf/check answers code "1" once uid 2 has bid 1 on its server shelf.
		assertEquals("1", ScreenTestSupport.ask(server, "shelf/check", "uid", "2", "bid", "1").getString("code"));
	}

	@Test
	public void aReaderWhoLogsInFromTheCollectPromptCollectsForTheAccountLoggedIn() throws Exception {
		// No logIn here, so the first ok on the collect prompt starts User_Login_Act instead of
		// collecting.
		Novel_Detail_Act act = openDetail("1", "1");
		act.findViewById(R.id.btn_top_left).performClick();
		assertTrue(ScreenTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CollectionDialog));
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		assertEquals(User_Login_Act.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		// Stores the login while the prompt is still showing; the second ok then collects for uid
		// 2.
		logIn("2", 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		assertTrue(ScreenTestSupport.idleUntil(() -> new BookDatabase(act).getBookById("1") != null));
		assertEquals("1", ScreenTestSupport.ask(server, "shelf/check", "uid", "2", "bid", "1").getString("code"));
	}

	@Test
	public void aBookWithoutChaptersShowsItsDetail() throws Exception {
		Novel_Detail_Act act = openDetail("1", "22");
		// The server's detail for bid 1 with first_cid and last_cid emptied is fed straight to
		// DetailInfoCallback; the title must still show.
		JSONObject detail = ScreenTestSupport.ask(server, "book/detail", "bid", "1").put("first_cid", "").put("last_cid", "");
		new DetailInfoCallback(act).onSuccess(new ResponseInfo<String>(null, detail.toString(), false));
		assertTrue(ScreenTestSupport.shownTexts(act.getWindow().getDecorView()).contains("雨巷书店"));
	}

	@Test
	public void aPullOnTheDetailListsTheAuthorsOtherBooksOnce() {
		Novel_Detail_Act act = openDetail("1", "22");
		// The author's other books fill in after the detail load.
		assertTrue(ScreenTestSupport.idleUntil(() -> act.authorBookListView.getAdapter() != null));
		ListAdapter first = act.authorBookListView.getAdapter();
		int books = first.getCount();
		assertTrue(books > 0);
		// A pull runs the loads again and replaces the adapter; an equal count means the author's
		// books are listed once, not appended a second time.
		new NovelDetailRefreshListener(act).onRefresh();
		assertTrue(ScreenTestSupport.idleUntil(() -> act.authorBookListView.getAdapter() != first));
		assertEquals(books, act.authorBookListView.getAdapter().getCount());
	}

	@Test
	public void aDetailOpenedOfflineShowsTheBookAfterARefreshOnline() {
		Intent intent = new Intent().putExtra("bid", "1").putExtra("cate_id", "22");
		Novel_Detail_Act[] act = new Novel_Detail_Act[1];
		// A one-element array lets the lambda assign the activity, since a local captured by a
		// lambda must be effectively final.
		ScreenTestSupport.offline(() -> act[0] = Robolectric.buildActivity(Novel_Detail_Act.class, intent).setup().get());
		// The retry runs after offline returns with the network back, so the detail loads this
		// time.
		act[0].findViewById(R.id.network_refresh).performClick();
		assertTrue(ScreenTestSupport.idleUntil(() -> act[0].isDetailLoaded));
		// Once loaded, the swipe layout shows and the refresh button hides.
		assertEquals(View.VISIBLE, act[0].swipeRefreshLayout.getVisibility());
		assertEquals(View.GONE, act[0].networkRefreshBtn.getVisibility());
	}
}
