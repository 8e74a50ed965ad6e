/*
 * Checks that the great-works screen, opened with no extras, shows as its first row exactly the
 * title, writer and intro fields of the first book the content server lists under book/great.
 */
package com.normenix.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.normenix.reader.ScreenTestSupport;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ContentServer;

/** The great-works list opened from the store: each row shows its book, with no empty countdown. */
@RunWith(RobolectricTestRunner.class)
public class ThousandWordsTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = ScreenTestSupport.startServer();
	}

	@After
	public void tearDown() {
		ScreenTestSupport.stop(server);
	}

	@Test
	public void aRowShowsNameWriterAndIntroOnly() throws Exception {
		// The expected row is read from the server's own answer, so the test follows whatever data
		// the server holds instead of fixed strings.
		JSONObject first = ScreenTestSupport.ask(server, "book/great").getJSONArray("book_list").getJSONObject(0);
		// MainActivity's "thousands" row opens the screen with no extras
		Thousand_Words_Minute_Act act = Robolectric.buildActivity(Thousand_Words_Minute_Act.class).setup().get();
		assertTrue(ScreenTestSupport.idleUntil(() -> act.adapter != null));
		// Binds row 0 with no recycled view and collects every text that row shows.
		List<String> row = ScreenTestSupport.shownTexts(act.adapter.getView(0, null, act.recyclerView));
		// Comparing the whole list, not just containment, fails if the row shows any further text,
		// such as an empty countdown.
		assertEquals(List.of(first.getString("bookname"), first.getString("wname"), first.getString("intro")), row);
	}
}
