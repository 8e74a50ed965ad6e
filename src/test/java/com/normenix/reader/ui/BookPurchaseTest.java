/*
 * Buys chapters and whole books as user 2 through the store screens, then asks the content server
 * for the user's coins and for each chapter's content code to see what was paid and unlocked. Each
 * test credits coins on the server with credit and gives the app the same balance through logIn.
 * The buy screens are reached from a book's detail, or BuyList_Act is built directly with the
 * extras the directory would pass.
 */
package com.normenix.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.normenix.reader.R;
import com.normenix.reader.ScreenTestSupport;
import com.normenix.reader.util.StorageManager;
import com.normenix.reader.ui.dialog.BuyChapterDialog;
import com.normenix.reader.ui.dialog.RechargeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import server.ContentServer;

/**
 * Buying from a book's detail: 订阅 opens the chapter list (select all, buy through the buy-chapter
 * dialog), or, for a book sold whole, the whole-book screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BookPurchaseTest {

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
	 * The server's balance for the user, as the string in user/info's money field.
	 */
	private String money(String uid) throws Exception {
		return ScreenTestSupport.ask(server, "user/info", "uid", uid).getString("money");
	}

	/**
	 * The code chapter/content gives for this user and chapter: NEED_BUY while unpaid, "0" once
	 * the chapter can be read.
	 */
	private String contentCode(String uid, String cid) throws Exception {
		return ScreenTestSupport.ask(server, "chapter/content", "uid", uid, "cid", cid).getString("code");
	}

	/** Book 1 (chapters 101 to 105 free; 106, 107 at 12 coins): 订阅 from its detail, select all, buy. */
	private static Dialog selectAllAndBuy() {
		Novel_Detail_Act detail = NovelDetailTest.openDetail("1", "1");
		detail.findViewById(R.id.order_ll).performClick();
		Order_Chapter_Act order = StoreScreens.follow(detail, Order_Chapter_Act.class);
		assertTrue(ScreenTestSupport.idleUntil(() -> order.chapterAdapter != null));
		order.findViewById(R.id.select_all_bt).performClick();
		order.findViewById(R.id.buyload_bt).performClick();
		Dialog buy = ShadowDialog.getLatestDialog();
		assertTrue(buy instanceof BuyChapterDialog);
		// Confirms in the BuyChapterDialog; the dialog is returned so a caller can check that it
		// stays open when the buy is refused.
		buy.findViewById(R.id.ok_bt).performClick();
		return buy;
	}

	@Test
	public void boughtChaptersArePaidAndBecomeReadable() throws Exception {
		// credit raises the server's balance and logIn sets the app's, so both sides hold 30
		// coins.
		server.credit("2", 30);
		NovelDetailTest.logIn("2", 30);
		assertEquals(ContentServer.NEED_BUY, contentCode("2", "106"));
		selectAllAndBuy();
		assertTrue(ScreenTestSupport.idleUntil(() -> {
			try {
				// 30 coins less 2 chapters at 12 each leaves 6; the balance is polled because the
				// purchase answer arrives on another thread.
				return "6".equals(money("2"));
			} catch (Exception e) {
				// BooleanSupplier cannot throw checked exceptions, so a failed request is rethrown
				// unchecked and fails the test.
				throw new IllegalStateException(e);
			}
		}));
		assertEquals("0", contentCode("2", "106"));
		assertEquals("0", contentCode("2", "107"));
	}

	@Test
	public void withoutCoinsTheBuyIsRefusedAndNothingIsBought() throws Exception {
		NovelDetailTest.logIn("2", 0);
		Dialog buy = selectAllAndBuy();
		// With no coins the app shows a RechargeDialog instead of buying; the server balance and
		// chapter 106 must stay as they were.
		assertTrue(ScreenTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RechargeDialog));
		Dialog refused = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) refused.findViewById(R.id.delete_tv)).getText().toString().endsWith("不够购买所选章节"));
		assertEquals("0", money("2"));
		assertEquals(ContentServer.NEED_BUY, contentCode("2", "106"));
		assertTrue(buy.isShowing());
	}

	@Test
	public void wholeBookIsPaidSavedAndOpened() throws Exception {
		server.credit("2", 30);
		NovelDetailTest.logIn("2", 30);
		// Book 5 is sold whole, so 订阅 opens Buy_Pandect_Act instead of the chapter list.
		Novel_Detail_Act detail = NovelDetailTest.openDetail("5", "6");
		detail.findViewById(R.id.order_ll).performClick();
		Buy_Pandect_Act buy = StoreScreens.follow(detail, Buy_Pandect_Act.class);
		assertTrue(ScreenTestSupport.idleUntil(() -> buy.chapterAdapter != null));
		// The shown price starts with 30, exactly the credited coins, so the purchase leaves 0.
		assertTrue(buy.priceText.getText().toString().startsWith("30"));
		buy.findViewById(R.id.buyload_bt).performClick();
		assertTrue(ScreenTestSupport.idleUntil(buy::isFinishing));
		assertEquals("0", money("2"));
		assertEquals("0", contentCode("2", "508"));
		// Chapter 508 must be saved as a file under noveldown/5 in the download directory, named
		// with StorageManager's extension.
		File saved = new File(StorageManager.getInstance().getDownloadDir() + "noveldown/5/508" + StorageManager.jctExtension);
		assertTrue(saved.getPath(), saved.exists());
		assertEquals(NovelPager_Act.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void buyListFromTheDirectoryBuysTheSelectedPaidChapters() throws Exception {
		server.credit("2", 20);
		NovelDetailTest.logIn("2", 20);
		// as the directory opens it for a paid chapter of book 4 (406 and 407 at 10 coins)
		Intent intent = new Intent().putExtra("novelId", "4").putExtra("bookName", "剑出寒山")
				.putExtra("chapterId", "406").putExtra("chapterCounts", "7");
		BuyList_Act act = Robolectric.buildActivity(BuyList_Act.class, intent).setup().get();
		assertTrue(ScreenTestSupport.idleUntil(() -> act.chapterAdapter != null));
		act.findViewById(R.id.select_all_bt).performClick();
		act.findViewById(R.id.buyload_bt).performClick();
		// Confirms in the latest dialog, the one buyload_bt just opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_bt).performClick();
		assertTrue(ScreenTestSupport.idleUntil(act::isFinishing));
		// Chapters 406 and 407 at 10 coins each use up all 20 credited coins.
		assertEquals("0", money("2"));
		assertEquals("0", contentCode("2", "407"));
	}
}
