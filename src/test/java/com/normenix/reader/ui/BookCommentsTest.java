/*
 * Drives the comment screens of book 1 against a content server that is started fresh for each
 * test and stopped after it. Most tests reach the whole comment list through the book's detail,
 * find a comment by id in commentList and tap its row to open Comments_Detail_Act. The checks read
 * the views, the latest toast, or the server's own answer through ScreenTestSupport.ask. Several
 * tests run a pull or a load-more listener offline and expect the spinner, the static state and
 * the offset to be left ready for the next attempt.
 */
package com.normenix.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.normenix.reader.R;
import com.normenix.reader.ScreenTestSupport;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.ContentServer;

/** A book's comments: the whole list, one comment's detail, publishing, replying and praising. */
@RunWith(RobolectricTestRunner.class)
public class BookCommentsTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = ScreenTestSupport.startServer();
	}

	@After
	public void tearDown() {
		ScreenTestSupport.stop(server);
	}

	/**
	 * Joins every visible text in the activity's window into one string, so an assertion can
	 * search it and print it on failure.
	 */
	private static String shown(Activity act) {
		return ScreenTestSupport.shownTexts(act.getWindow().getDecorView()).toString();
	}

	/** What each row of the list shows when scrolled to, drawn through the list's own adapter. */
	static String rows(ListView list) {
		StringBuilder texts = new StringBuilder();
		// Each adapter position is built with a null convertView, so rows the ListView has not
		// laid out yet are included too.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.append(ScreenTestSupport.shownTexts(list.getAdapter().getView(i, null, list)));
		}
		return texts.toString();
	}

	/** The whole comment list of book 1, opened from its detail's "more comments" row. */
	private static Whole_Comment_Act openCommentList() {
		Novel_Detail_Act detail = NovelDetailTest.openDetail("1", "1");
		detail.findViewById(R.id.comment_more_rl).performClick();
		Whole_Comment_Act list = StoreScreens.follow(detail, Whole_Comment_Act.class);
		assertTrue(ScreenTestSupport.idleUntil(() -> !list.commentList.isEmpty()));
		return list;
	}

	/** Opens the detail of the comment with this id by tapping its row in the whole list. */
	private static Comments_Detail_Act openComment(String id) {
		Whole_Comment_Act list = openCommentList();
		// Scans commentList for the id; an id that is not in the list runs past its end and throws
		// IndexOutOfBoundsException.
		int index = 0;
		while (!id.equals(list.commentList.get(index).getId())) index++;
		// Position and id are both index + 1, so the comment at commentList index 0 is clicked as
		// list position 1.
		list.newRefreshList.performItemClick(null, index + 1, index + 1);
		return StoreScreens.follow(list, Comments_Detail_Act.class);
	}

	@Test
	public void listShowsTheCommentsAndARowOpensItsDetailWithReplies() {
		Whole_Comment_Act list = openCommentList();
		String texts = rows(list.newRefreshList);
		assertTrue(texts, texts.contains("借书卡的设定太好了") && texts.contains("雨天必读"));
		Comments_Detail_Act detail = openComment("1");
		texts = shown(detail);
		assertTrue(texts, texts.contains("文字很干净，像下过雨的青石板。等更新！"));
		assertTrue(texts.contains("谢谢喜欢，会努力更新的。"));
	}

	@Test
	public void hotTabListsTheMostPraisedFirstAndNewTabThePinnedThenNewest() {
		Whole_Comment_Act list = openCommentList();
		// The hot tab opens first with comment 1 on top; the new tab puts comment 2 first, and
		// switching back puts comment 1 first again.
		assertEquals("1", list.commentList.get(0).getId());
		list.headerView.findViewById(R.id.comment_new_tv).performClick();
		assertTrue(ScreenTestSupport.idleUntil(() -> !list.commentList.isEmpty()));
		assertEquals("2", list.commentList.get(0).getId());
		list.headerView.findViewById(R.id.comment_hot_tv).performClick();
		assertTrue(ScreenTestSupport.idleUntil(() -> !list.commentList.isEmpty()));
		assertEquals("1", list.commentList.get(0).getId());
	}

	@Test
	public void publishedCommentIsStoredAndListed() throws Exception {
		NovelDetailTest.logIn("3", 0);
		Published_Comments_Act act = Robolectric.buildActivity(Published_Comments_Act.class,
				new Intent().putExtra("bookId", "1")).setup().get();
		((EditText) act.findViewById(R.id.comments_title_tv)).setText("雨夜读完");
		((EditText) act.findViewById(R.id.comments_content_et)).setText("沈言外公的故事还想再看");
		act.findViewById(R.id.title_right_textview).performClick();
		assertTrue(ScreenTestSupport.idleUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
		Whole_Comment_Act list = openCommentList();
		assertTrue(rows(list.newRefreshList).contains("沈言外公的故事还想再看"));
	}

	@Test
	public void emptyCommentIsRefusedAndNotSent() throws Exception {
		NovelDetailTest.logIn("3", 0);
		Published_Comments_Act act = Robolectric.buildActivity(Published_Comments_Act.class,
				new Intent().putExtra("bookId", "1")).setup().get();
		((EditText) act.findViewById(R.id.comments_content_et)).setText("   ");
		act.findViewById(R.id.title_right_textview).performClick();
		// The condition never holds, so idleUntil runs all 500 rounds of about 20 ms each: any
		// request the click sent has at least 10 s to arrive before the checks.
		ScreenTestSupport.idleUntil(() -> false);
		assertEquals("亲,您还没写评论哦！", ShadowToast.getTextOfLatestToast());
		// The server still counts 2 comments for book 1, so nothing was stored.
		assertEquals("2", ScreenTestSupport.ask(server, "comment/list", "bid", "1").getString("comment_count"));
	}

	@Test
	public void replyIsStoredAndShownUnderTheComment() {
		NovelDetailTest.logIn("3", 0);
		Comments_Detail_Act detail = openComment("1");
		((EditText) detail.findViewById(R.id.reply_comments_et)).setText("等更新加一");
		detail.findViewById(R.id.comments_reply_ll).performClick();
		// rows builds every reply through the adapter, so the wait succeeds once the reply is in
		// the adapter's data, whether or not it is laid out.
		assertTrue(ScreenTestSupport.idleUntil(() -> rows(detail.replyListView).contains("等更新加一")));
		assertEquals(View.VISIBLE, detail.replyListView.getVisibility());
	}

	@Test
	public void aPullOnACommentsDetailStopsItsSpinnerOnceLoaded() {
		Comments_Detail_Act detail = openComment("1");
		SwipeRefreshLayout swipe = detail.findViewById(R.id.comments_detail_swiperefreshlayout);
		swipe.setRefreshing(true); // what the user's pull does before the listener runs
		// Reads by reflection the listener the screen registered on the SwipeRefreshLayout, and
		// calls it directly as a pull gesture would.
		ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
		// A null loadingDialog marks the end of the reload; only then is the spinner checked.
		assertTrue(ScreenTestSupport.idleUntil(() -> detail.loadingDialog == null));
		assertFalse(swipe.isRefreshing());
	}

	@Test
	public void aCommentIsPraisedOnlyOnce() throws Exception {
		NovelDetailTest.logIn("3", 0);
		Comments_Detail_Act detail = openComment("1");
		TextView praise = detail.findViewById(R.id.comments_praise_tv);
		// Comment 1 starts with 2 praises; the first tap raises it to 3, and the second must be
		// refused with a toast, leave the server's count at 3 and keep the screen open.
		assertEquals("2", praise.getText().toString());
		detail.findViewById(R.id.comments_praise_rl).performClick();
		assertTrue(ScreenTestSupport.idleUntil(() -> "3".equals(praise.getText().toString())));
		detail.findViewById(R.id.comments_praise_rl).performClick();
		assertTrue(ScreenTestSupport.idleUntil(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast())));
		JSONArray list = ScreenTestSupport.ask(server, "comment/list", "bid", "1").getJSONArray("comment_list");
		for (int i = 0; i < list.length(); i++) {
			if ("1".equals(list.getJSONObject(i).getString("id"))) {
				assertEquals("3", list.getJSONObject(i).getString("praise_num"));
			}
		}
		assertFalse(detail.isFinishing());
	}

	@Test
	public void anOfflinePullLeavesTheListReadyForTheNextPull() {
		Whole_Comment_Act list = openCommentList();
		SwipeRefreshLayout swipe = list.findViewById(R.id.comment_new_swiperefreshlayout);
		ScreenTestSupport.offline(() -> {
			swipe.setRefreshing(true); // as a pull leaves it before calling the listener
			// The listener is built on this screen and called directly, inside offline, so the app
			// sees no network.
			new CommentRefreshListener(list).onRefresh();
		});
		// The spinner must be cleared even though nothing loaded; the online call after it must
		// then fill commentList again.
		assertFalse(swipe.isRefreshing());
		new CommentRefreshListener(list).onRefresh();
		assertTrue(ScreenTestSupport.idleUntil(() -> !list.commentList.isEmpty()));
	}

	@Test
	public void replyingTwiceListsEachReplyOnce() {
		NovelDetailTest.logIn("3", 0);
		Comments_Detail_Act detail = openComment("1");
		EditText box = detail.findViewById(R.id.reply_comments_et);
		box.setText("等更新加一");
		detail.findViewById(R.id.comments_reply_ll).performClick();
		assertTrue(ScreenTestSupport.idleUntil(() -> rows(detail.replyListView).contains("等更新加一")));
		box.setText("再催一章");
		detail.findViewById(R.id.comments_reply_ll).performClick();
		assertTrue(ScreenTestSupport.idleUntil(() -> rows(detail.replyListView).contains("再催一章")));
		String shown = rows(detail.replyListView);
		// indexOf equal to lastIndexOf means the first reply is listed once, not again after the
		// second reply is added.
		assertEquals(shown, shown.indexOf("等更新加一"), shown.lastIndexOf("等更新加一"));
	}

	@Test
	public void aCancelledOrFailedLoadMoreOnTheCommentListAsksForItsPageAgain() {
		Whole_Comment_Act list = openCommentList();
		// The getters are lambdas, so the helper reads the screen's loadingDialog and offset as
		// they stand at each step.
		assertTrue(StoreScreens.asksForThePageAgainAfterACancelAndAFailure(server, list.newRefreshList, () -> list.loadingDialog, () -> list.offset,
				"没有更多评论了"));
	}

	@Test
	public void anOfflineLoadMoreOnTheHotCommentsEndsAndKeepsItsPlace() {
		Whole_Comment_Act list = openCommentList();
		int offset = list.offset;
		// onLoadMore of a new listener runs with no network; the static refreshState must be back
		// at TYPE_NONE, and offset must not advance for a page that never came.
		ScreenTestSupport.offline(new CommentPullLoadMoreListener(list)::onLoadMore);
		assertEquals(Whole_Comment_Act.TYPE_NONE, Whole_Comment_Act.refreshState);
		assertEquals(offset, list.offset);
	}
}
