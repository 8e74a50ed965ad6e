/*
 * Robolectric tests of the recharge flow, run against the local ContentServer. A way in
 * Recharge_Act's grid opens Recharge_Amount_Choice_Act, and its pay button creates an order on the
 * server before the payment step fails in the test environment. Each pay test then asks the server
 * for the order and the user's coins to show that nothing was paid. A separate test drives the
 * amount screen through its lifecycle and checks that no receiver for "FINISHRECHARGE" is left
 * registered.
 */
package com.normenix.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.GridView;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ScreenTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;

/** Recharging: the way, the amount and the pay stand-ins, which never pay. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		// Each test gets a fresh server, and tearDown stops it.
		server = ScreenTestSupport.startServer();
	}

	@After
	public void tearDown() {
		ScreenTestSupport.stop(server);
	}

	/** The amount screen of the way at this position of the recharge screen, as the user centre opens it. */
	private static Recharge_Amount_Choice_Act amountScreen(int way) {
		Recharge_Act recharge = Robolectric.buildActivity(Recharge_Act.class).setup().get();
		GridView ways = recharge.findViewById(R.id.recharge_gridview);
		// The row view is built through the adapter and passed in, and position and id are both
		// the way's index. In these tests, 0 opens 支付宝-充值 and 1 is the WeChat way.
		ways.performItemClick(ways.getAdapter().getView(way, null, ways), way, way);
		return StoreScreens.follow(recharge, Recharge_Amount_Choice_Act.class);
	}

	private String coins(String uid) throws Exception {
		// Coins are the "money" field of the server's user/info answer, read as a string.
		return ScreenTestSupport.ask(server, "user/info", "uid", uid).getString("money");
	}

	@Test
	public void alipayRechargeMakesAnOrderThatStaysUnpaid() throws Exception {
		AppContext.putString("uid", "4");
		Recharge_Amount_Choice_Act act = amountScreen(0);
		assertTrue(ScreenTestSupport.shownTexts(act.getWindow().getDecorView()).contains("支付宝-充值"));
		GridView amounts = act.findViewById(R.id.amount_choice_gridview);
		// Position 3 is the amount that the pay button then shows as 100元.
		amounts.performItemClick(null, 3, 3);
		assertEquals("立即支付：100元", ((Button) act.findViewById(R.id.pay_btn)).getText().toString());
		act.findViewById(R.id.pay_btn).performClick();

		// the order goes to the server, then to Alipay, which answers that the user cancelled
		assertTrue(ScreenTestSupport.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(ShadowToast.showedToast("用户取消"));
		// The order number is kept on the activity. The server knows the order with fee 100 and
		// pay_result "0", so the order was created but is unpaid.
		JSONObject order = ScreenTestSupport.ask(server, "pay/query", "out_trade_no", act.outTradeNo);
		assertEquals("100", order.getString("fee"));
		assertEquals("0", order.getString("pay_result"));
		assertEquals("0", coins("4"));
	}

	@Test
	public void wechatRechargeAsksForTheWeChatClientAndPaysNothing() throws Exception {
		AppContext.putString("uid", "4");
		Recharge_Amount_Choice_Act act = amountScreen(1);
		act.findViewById(R.id.pay_btn).performClick();
		// On the WeChat way the flow ends with the install-the-client toast, yet the server still
		// holds an order for outTradeNo with pay_result "0".
		assertTrue(ScreenTestSupport.idleUntil(() -> "请先安装微信客户端！".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("0", ScreenTestSupport.ask(server, "pay/query", "out_trade_no", act.outTradeNo).getString("pay_result"));
		assertEquals("0", coins("4"));
	}

	@Test
	public void payingWithoutALoginOpensTheLogin() {
		// An empty uid counts as logged out, so pay starts User_Login_Act.
		AppContext.putString("uid", "");
		Recharge_Amount_Choice_Act act = amountScreen(0);
		act.findViewById(R.id.pay_btn).performClick();
		assertEquals(User_Login_Act.class.getName(),
				shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theAmountScreenLetsGoOfItsPaymentReceiverWhenClosed() {
		Recharge_Act recharge = Robolectric.buildActivity(Recharge_Act.class).setup().get();
		GridView ways = recharge.findViewById(R.id.recharge_gridview);
		ways.performItemClick(ways.getAdapter().getView(0, null, ways), 0, 0);
		// This is the same way-0 start as amountScreen, but the screen is kept as a controller so
		// that its lifecycle can be driven step by step.
		ActivityController<Recharge_Amount_Choice_Act> amount = Robolectric.buildActivity(Recharge_Amount_Choice_Act.class,
				shadowOf(recharge).getNextStartedActivity()).setup();
		// It goes through a second pause, then stop and destroy. Afterwards no receiver on the
		// application may still listen for "FINISHRECHARGE".
		amount.pause().resume().pause().stop().destroy();
		assertTrue(shadowOf(recharge.getApplication()).getRegisteredReceivers().stream()
				.noneMatch(receiver -> receiver.intentFilter.hasAction("FINISHRECHARGE")));
	}
}
