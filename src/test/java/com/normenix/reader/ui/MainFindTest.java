/*
 * Checks the discovery tab of the main screen against a local server. find launches the main
 * screen, switches to the discovery tab and waits for the categories, the first rank label and the
 * ad gallery, which are filled by separate answers. The tests check the rank and sign-in rows and
 * that a category opens its book list. They also feed UserListCallback a one-user answer directly,
 * check that ranked users open only for a logged-in user, and check that an ad opens its book's
 * detail.
 */
package com.normenix.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lidroid.xutils.http.ResponseInfo;
import com.normenix.reader.R;
import com.normenix.reader.ScreenTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.ContentServer;

/** The discovery tab: categories, the local rank and the ads from the server. */
@RunWith(RobolectricTestRunner.class)
public class MainFindTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = ScreenTestSupport.startServer();
	}

	@After
	public void tearDown() {
		ScreenTestSupport.stop(server);
	}

	/** Opens the discovery tab and waits for its three answers. */
	private static MainActivity find() {
		MainActivity activity = MainScreen.launch();
		MainScreen.tap(activity, R.id.id_tab_frd);
		TextView first = activity.findViewById(R.id.find_one_tv1);
		AdapterView<?> ads = activity.findViewById(R.id.find_gallery);
		// Because of &&, a failed wait for the category names fails the assert at once, without
		// the second wait.
		assertTrue(MainScreen.waitFor(activity, "古代言情", "玄幻奇幻", "历史传记")
				&& ScreenTestSupport.idleUntil(() -> first.getText().length() > 0 && ads.getAdapter() != null));
		return activity;
	}

	@Test
	public void showsTheCategoriesTheLocalRankAndTheAds() {
		MainActivity activity = find();
		// ranked by score: uid 1, 2, 3, each under its avatar
		assertEquals(List.of("墨香书生", "320"), ScreenTestSupport.shownTexts(activity.findViewById(R.id.find_local_rank1_ll)));
		assertEquals(List.of("青衫客", "260"), ScreenTestSupport.shownTexts(activity.findViewById(R.id.find_local_rank2_ll)));
		assertEquals(List.of("签到", "每日签到领奖励"), ScreenTestSupport.shownTexts(activity.findViewById(R.id.sign_in_ll)));
		AdapterView<?> ads = activity.findViewById(R.id.find_gallery);
		assertTrue(ads.getAdapter().getCount() > 0);
		AdapterView<?> boys = activity.findViewById(R.id.ww_manp_listview);
		// If the three rows never appear, at becomes -1 and the click goes to no category, so the
		// test cannot pass; row 1, the second, is the category with CID 4.
		int at = ScreenTestSupport.idleUntil(() -> boys.getChildCount() == 3) ? 1 : -1;
		boys.performItemClick(boys.getChildAt(at), at, at);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Category_BookList_Act.class.getName(), started.getComponent().getClassName());
		assertEquals("4", started.getStringExtra("CID"));
		assertEquals("武侠仙侠", started.getStringExtra("TITLE"));
	}

	@Test
	public void aLocalRankOfOneUserFillsTheFirstSlot() {
		MainActivity activity = find();
		// Clearing the list first makes the callback's single user the only entry, so it has to
		// land in the first slot.
		activity.localRankUsers.clear();
		// The answer body is JSON holding one user; it goes straight into the callback, with no
		// request made.
		new UserListCallback(activity).onSuccess(new ResponseInfo<String>(null, "{\"user_list\":[{\"uid\":\"9\","
				+ "\"username\":\"新书友\",\"score\":\"5\",\"avatar\":\"\",\"lv\":\"1\",\"vip\":\"0\"}]}", false));
		assertEquals(List.of("新书友", "5"), ScreenTestSupport.shownTexts(activity.findViewById(R.id.find_local_rank1_ll)));
	}

	@Test
	public void aRankedUserOpensOnlyForALoggedInUser() {
		MainActivity activity = find();
		MainScreen.tap(activity, R.id.find_local_rank2_ll);
		// While logged out, the tap only shows the login toast and starts nothing.
		assertEquals(activity.getString(R.string.login_toast), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// The login is written to preferences and find builds a new main screen, so the rank rows
		// are read with the user logged in.
		MainScreen.logIn("1", "墨香书生");
		activity = find();
		MainScreen.tap(activity, R.id.find_local_rank2_ll);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(User_Detail_Act.class.getName(), started.getComponent().getClassName());
		assertEquals("2", started.getStringExtra("uid"));
		assertEquals("青衫客", started.getStringExtra("uname"));
	}

	@Test
	public void anAdOpensItsBook() {
		MainActivity activity = find();
		AdapterView<?> ads = activity.findViewById(R.id.find_gallery);
		// Position 0 is the first ad in the gallery.
		ads.performItemClick(null, 0, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Novel_Detail_Act.class.getName(), started.getComponent().getClassName());
		// the picked books, most read first: 星河拾遗 (3) leads
		assertEquals("3", started.getStringExtra("bid"));
	}
}
