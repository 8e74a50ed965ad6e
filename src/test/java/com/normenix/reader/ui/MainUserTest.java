/*
 * Exercises MainActivity's user-centre tab with a ContentServer per test. MainScreen.logIn stores
 * a local login before the launch, and userCentreOfUid1 opens the settings tab and waits for the
 * level text "LV5", which only the server's profile supplies, so the data assertions that follow
 * see server data. Logged out, entry taps must toast and start nothing; logged in, each entry must
 * start its own screen. The last three tests drive User_Background_Change_Act directly: a
 * cancelled result, a loading dialog cancelled during a pull, and a pull made offline.
 */
package com.normenix.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.normenix.reader.AppContext;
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

/** The user-centre tab: the login entry, the user's data from the server, and the entries. */
@RunWith(RobolectricTestRunner.class)
public class MainUserTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = ScreenTestSupport.startServer();
	}

	@After
	public void tearDown() {
		ScreenTestSupport.stop(server);
	}

	/** Opens the user tab of a logged-in uid 1 and waits until the server's profile is shown. */
	private MainActivity userCentreOfUid1() {
		MainScreen.logIn("1", "墨香书生");
		MainActivity activity = MainScreen.launch();
		MainScreen.tap(activity, R.id.id_tab_settings);
		// Waiting on the level text makes the profile request finish before callers read the
		// nickname or the balance.
		assertTrue(MainScreen.waitFor(activity, "LV5"));
		return activity;
	}

	@Test
	public void loggedOutShowsTheLoginEntryAndTheEntriesAskForALogin() {
		MainActivity activity = MainScreen.launch();
		MainScreen.tap(activity, R.id.id_tab_settings);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.user_login_rl).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.user_information_rl).getVisibility());
		MainScreen.tap(activity, R.id.rl_5);
		// rl_5, which opens Recharge_Act when logged in, only shows the login toast here and
		// starts nothing.
		assertEquals(activity.getString(R.string.login_toast), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		MainScreen.tap(activity, R.id.user_login_iv);
		assertEquals(User_Login_Act.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loggedInShowsTheNameAndKeepsTheCoinsFromTheServer() {
		// The server credits uid 1 with 88 while the local money is reset to "0", so "88"
		// afterwards can only come from the server's profile.
		server.credit("1", 88);
		AppContext.putString("money", "0");
		MainActivity activity = userCentreOfUid1();
		assertEquals("墨香书生", ((TextView) activity.findViewById(R.id.user_nickname_tv)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.user_login_rl).getVisibility());
		assertEquals("88", AppContext.getString("money"));
		// the personal-info entry shows that balance
		MainScreen.tap(activity, R.id.rl_1);
		// The intent the entry started is replayed into a real User_Infor_Act so its balance view
		// can be read.
		User_Infor_Act info = Robolectric.buildActivity(User_Infor_Act.class, shadowOf(activity).getNextStartedActivity())
				.setup().get();
		assertEquals("88", ((TextView) info.findViewById(R.id.balance_tv)).getText().toString());
	}

	@Test
	public void theEntriesOpenTheirScreens() {
		MainActivity activity = userCentreOfUid1();
		// ids and screens are parallel arrays of 15 each: a tap on ids[i] must start screens[i],
		// for example rl_4_0 opens User_Attention_Act and rl_4 opens Vip_Center_Act.
		int[] ids = { R.id.rl_1, R.id.rl_2, R.id.rl_3, R.id.rl_4_0, R.id.rl_4, R.id.rl_5, R.id.rl_6, R.id.rl_7,
				R.id.rl_8, R.id.rl_9, R.id.rl_10, R.id.rl_11, R.id.rl_12, R.id.user_change_tv, R.id.exchange_user_bg_tv };
		Class<?>[] screens = { User_Infor_Act.class, My_AfterBook_Act.class, Message_Center_Act.class,
				User_Attention_Act.class, Vip_Center_Act.class, Recharge_Act.class, Recharge_Record_Act.class,
				Consume_Record_Act.class, Exceptional_Record_Act.class, Order_Record_Act.class, Sign_In_Act.class,
				Setting_Act.class, FeedBack_Act.class, User_Edit_Infor_Act.class, User_Background_Change_Act.class };
		for (int i = 0; i < ids.length; i++) {
			MainScreen.tap(activity, ids[i]);
			// Each tap's intent is taken off the queue at once, so every iteration reads only the
			// intent its own tap started.
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void anUnreadMessageShowsTheRedDot() {
		// uid 4 has one unread message in the seed
		MainScreen.logIn("4", "读书的猫");
		MainActivity activity = MainScreen.launch();
		MainScreen.tap(activity, R.id.id_tab_settings);
		View dot = activity.findViewById(R.id.message_center_red_point_iv);
		// The dot turns visible only after the server's answer arrives, hence the idle wait
		// instead of an immediate check.
		assertTrue(ScreenTestSupport.idleUntil(() -> dot.getVisibility() == View.VISIBLE));
	}

	@Test
	public void anUnknownAccountIsToldItIsAbnormal() {
		// A uid with no matching account on the server, for which the user tab must end in the
		// account-abnormal toast.
		MainScreen.logIn("99", "无名");
		MainActivity activity = MainScreen.launch();
		MainScreen.tap(activity, R.id.id_tab_settings);
		String abnormal = activity.getString(R.string.account_abnormal);
		assertTrue(ScreenTestSupport.idleUntil(() -> abnormal.equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void cancellingTheBackgroundCropKeepsTheScreen() {
		MainScreen.logIn("1", "墨香书生");
		User_Background_Change_Act act = Robolectric.buildActivity(User_Background_Change_Act.class).setup().get();
		// A cancelled result must not store a custom background, so the stored value stays the
		// empty string.
		act.onActivityResult(3, android.app.Activity.RESULT_CANCELED, new Intent());
		assertEquals("", AppContext.getString("user_custom_bg"));
	}

	@Test
	public void cancellingABackgroundPullsDialogLetsTheNextPullReloadTheGrid() {
		MainScreen.logIn("1", "墨香书生");
		User_Background_Change_Act act = Robolectric.buildActivity(User_Background_Change_Act.class).setup().get();
		// The grid's adapter appears after the first load, so the pulls below start from a loaded
		// screen.
		assertTrue(ScreenTestSupport.idleUntil(() -> act.adapter != null));
		SwipeRefreshLayout swipe = act.findViewById(R.id.user_bg_swiperefreshlayout);
		swipe.setRefreshing(true); // as a pull leaves it before calling the listener
		// Called directly as the pull would call it; it starts a load whose loadingDialog the next
		// line cancels.
		new UserBackgroundRefreshListener(act).onRefresh();
		act.loadingDialog.cancel();
		// The cancel has to end the refresh state; the second onRefresh must then fill backgrounds
		// again.
		assertTrue(ScreenTestSupport.idleUntil(() -> !swipe.isRefreshing()));
		new UserBackgroundRefreshListener(act).onRefresh();
		assertTrue(ScreenTestSupport.idleUntil(() -> !act.backgrounds.isEmpty()));
	}

	@Test
	public void anOfflinePullOnTheBackgroundsEndsAndKeepsThem() {
		MainScreen.logIn("1", "墨香书生");
		User_Background_Change_Act act = Robolectric.buildActivity(User_Background_Change_Act.class).setup().get();
		assertTrue(ScreenTestSupport.idleUntil(() -> act.adapter != null));
		// Count before the offline pull, compared after it to show nothing was dropped.
		int shown = act.backgrounds.size();
		SwipeRefreshLayout pull = act.findViewById(R.id.user_bg_swiperefreshlayout);
		pull.setRefreshing(true);
		// ScreenTestSupport.offline runs the pull without a network.
		ScreenTestSupport.offline(new UserBackgroundRefreshListener(act)::onRefresh);
		// loadState is a static field, read on the class rather than on act.
		assertEquals(User_Background_Change_Act.PAGE_MODE_REFRESH, User_Background_Change_Act.loadState);
		assertFalse(pull.isRefreshing());
		assertEquals(shown, act.backgrounds.size());
	}
}
