/*
 * Tests following users through the user page, the follow list and a user's book list, against a
 * local server. Each page is built fresh and polled until its loads finish, so every list read
 * shows the server's current state. Most tests run logged in as uid 2 or uid 4. The logged-out
 * test clears the uid and expects the login screen. The paging and offline-refresh tests hand the
 * refresh and load-more paths to shared helpers.
 */
package com.normenix.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ScreenTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ContentServer;

/** Following and unfollowing a user from the user's page, and the list of followed users. */
@RunWith(RobolectricTestRunner.class)
public class UserFollowTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = ScreenTestSupport.startServer();
		// uid 2 is the logged-in user whose follows the first test changes.
		AppContext.putString("uid", "2");
	}

	@After
	public void tearDown() {
		ScreenTestSupport.stop(server);
	}

	/**
	 * Opens the page of the user given in the extras. It returns only after the profile, the
	 * follow state and the book list have all loaded, so the follow button shows the server's
	 * state.
	 */
	private static User_Detail_Act openDetail(String uid, String uname) {
		Intent intent = new Intent().putExtra("uid", uid).putExtra("uname", uname);
		User_Detail_Act act = Robolectric.buildActivity(User_Detail_Act.class, intent).setup().get();
		assertTrue(ScreenTestSupport.idleUntil(() -> act.userLoaded && act.followLoaded && act.booksLoaded));
		return act;
	}

	private static User_Attention_Act openFollows() {
		User_Attention_Act act = Robolectric.buildActivity(User_Attention_Act.class).setup().get();
		// The load is done once the loading dialog field has been cleared.
		assertTrue(ScreenTestSupport.idleUntil(() -> act.loadingDialog == null));
		return act;
	}

	@Test
	public void followThenUnfollowChangesTheFollowList() {
		User_Detail_Act detail = openDetail("3", "晚风");
		assertEquals("晚风", detail.nameTv.getText().toString());
		// uid 2 does not follow uid 3 at first, so the button starts as not followed.
		assertEquals("未关注", detail.attentionBtn.getText().toString());

		detail.attentionBtn.performClick();
		assertTrue(ScreenTestSupport.idleUntil(() -> "已关注".equals(detail.attentionBtn.getText().toString())));
		// The follow list is opened only after the button has changed, so the server has already
		// stored the follow.
		User_Attention_Act follows = openFollows();
		assertEquals(1, follows.attentionList.size());
		// getVolume holds the followed user's name in this list's entries.
		assertEquals("晚风", follows.attentionList.get(0).getVolume());

		detail.attentionBtn.performClick();
		assertTrue(ScreenTestSupport.idleUntil(() -> "未关注".equals(detail.attentionBtn.getText().toString())));
		// A fresh list after unfollowing shows the server dropped the follow.
		assertTrue(openFollows().attentionList.isEmpty());
	}

	@Test
	public void aFollowedUsersRowOpensTheirPage() {
		// uid 4 follows two users on the server, which gives this test two rows.
		AppContext.putString("uid", "4");
		User_Attention_Act follows = openFollows();
		ListView list = follows.findViewById(R.id.user_attention_refresh_listview);
		assertEquals(2, follows.attentionList.size());
		// The click at position 1 must open the page of uid 2, passing both the uid and the name
		// as extras.
		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(follows).getNextStartedActivity();
		assertEquals(User_Detail_Act.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("uid"));
		assertEquals("青衫客", next.getStringExtra("uname"));
	}

	@Test
	public void loggedOutTheFollowButtonOpensTheLogin() {
		// An empty uid counts as logged out.
		AppContext.putString("uid", "");
		User_Detail_Act detail = openDetail("3", "晚风");
		detail.attentionBtn.performClick();
		assertEquals(User_Login_Act.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// The tap only opens the login screen; the button must not turn to followed.
		assertFalse("已关注".equals(detail.attentionBtn.getText().toString()));
	}

	@Test
	public void aCancelledOrFailedLoadMoreOnTheFollowListAsksForItsPageAgain() {
		AppContext.putString("uid", "4");
		User_Attention_Act follows = openFollows();
		// The shared helper drives a cancelled and then a failed load-more on this list. It reads
		// the loading dialog and the offset through the suppliers, and uses the end-of-data
		// message to tell when the list ran out. It is true when the page is asked for again.
		assertTrue(StoreScreens.asksForThePageAgainAfterACancelAndAFailure(server, follows.recyclerView, () -> follows.loadingDialog, () -> follows.offset,
				"没有更多数据了"));
	}

	@Test
	public void anOfflinePullOnAUsersBookListEnds() {
		User_Book_List_Act act = Robolectric.buildActivity(User_Book_List_Act.class, new Intent().putExtra("uid", "3")).setup().get();
		SwipeRefreshLayout pull = act.findViewById(R.id.user_book_list_swiperefreshlayout);
		// loadState is static, so the test waits until the first load has left it in refresh mode
		// before starting its own pull.
		assertTrue(ScreenTestSupport.idleUntil(() -> User_Book_List_Act.loadState == User_Book_List_Act.PAGE_MODE_REFRESH));
		pull.setRefreshing(true);
		// The refresh runs with the network cut off. It must fail and end the spinner, leaving the
		// mode at refresh.
		ScreenTestSupport.offline(new UserBookListRefreshListener(act)::onRefresh);
		assertEquals(User_Book_List_Act.PAGE_MODE_REFRESH, User_Book_List_Act.loadState);
		assertFalse(pull.isRefreshing());
	}
}
