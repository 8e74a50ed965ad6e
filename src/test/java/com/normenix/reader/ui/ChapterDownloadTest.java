/*
 * Drives the chapter-download screen reached from a book's detail page, against a local content
 * server that is started before and stopped after each test. openDownload opens the detail page
 * and taps its download row. It then follows the activity that row starts and waits for the
 * chapter list to load. Each test selects all chapters, then checks either the saved chapter files
 * and the reader launch, or the purchase prompt when the chapters cost money.
 */
package com.normenix.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import com.normenix.reader.R;
import com.normenix.reader.ScreenTestSupport;
import com.normenix.reader.util.StorageManager;
import com.normenix.reader.util.TextFileWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ContentServer;

/** Downloading chapters from a book's detail: 下载 opens the chapter selection, and the chosen chapters are saved. */
@RunWith(RobolectricTestRunner.class)
public class ChapterDownloadTest {

	/**
	 * A fresh server is started in setUp and stopped in tearDown, so no state carries over from
	 * one test to the next.
	 */
	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = ScreenTestSupport.startServer();
	}

	@After
	public void tearDown() {
		ScreenTestSupport.stop(server);
	}

	private static DownLoad_Act openDownload(String bid, String cateId) {
		Novel_Detail_Act detail = NovelDetailTest.openDetail(bid, cateId);
		detail.findViewById(R.id.down_ll).performClick();
		DownLoad_Act act = StoreScreens.follow(detail, DownLoad_Act.class);
		// chapterAdapter is only set once the chapter list has arrived; pressing select-all before
		// that would select from an empty list.
		assertTrue(ScreenTestSupport.idleUntil(() -> act.chapterAdapter != null));
		return act;
	}

	@Test
	public void selectedFreeChaptersAreSavedAndTheReaderOpens() {
		DownLoad_Act act = openDownload("2", "2");
		act.findViewById(R.id.select_all_bt).performClick();
		Button download = act.findViewById(R.id.buyload_bt);
		assertEquals("下载", download.getText().toString());
		download.performClick();
		assertTrue(ScreenTestSupport.idleUntil(act::isFinishing));
		// Saved chapters sit under the download directory in "noveldown/<bid>/", one file per
		// chapter id with the jct extension; book 2 has ids 201 to 204.
		String folder = StorageManager.getInstance().getDownloadDir() + "noveldown/2/";
		for (int cid = 201; cid <= 204; cid++) {
			// Each saved file must hold a blank-line pair, so every chapter was written with its
			// paragraph breaks.
			assertTrue(TextFileWriter.readText(folder, cid + StorageManager.jctExtension).contains("\r\n\r\n"));
		}
		assertTrue(TextFileWriter.readText(folder, "204" + StorageManager.jctExtension).startsWith("第四章 天青"));
		// Once the download finishes, the screen closes itself and starts the reader.
		assertEquals(NovelPager_Act.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void selectingPaidChaptersAsksToBuyThemFirst() {
		DownLoad_Act act = openDownload("1", "1");
		act.findViewById(R.id.select_all_bt).performClick();
		// For book 1 with every chapter selected, the price button starts with "需要24" and the
		// action button asks for a purchase instead of a download.
		assertTrue(((Button) act.findViewById(R.id.price_bt)).getText().toString().startsWith("需要24"));
		assertEquals("点击购买", ((Button) act.findViewById(R.id.buyload_bt)).getText().toString());
	}
}
