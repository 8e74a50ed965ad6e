/*
 * Tests deleting and pinning in ManageBookShelf_Act for uid 4, whose local shelf setUp seeds with
 * books 1 and 3, named 书1 and 书3. serverShelf posts uid=4 to the server's shelf/list and returns
 * the bids in the order the server gives, so each test can compare the server's shelf before and
 * after an action. open builds the activity and waits until the grid holds the expected number of
 * cells; tick finds a cell by its shown name and clicks its checkbox. An imported file can be
 * ticked but must leave the server's shelf as it was.
 */
package com.normenix.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ScreenTestSupport;
import com.normenix.reader.ui.bean.Book;
import com.normenix.reader.ui.bean.LocalFileInfo;
import com.normenix.reader.ui.database.BookDatabase;
import com.normenix.reader.ui.database.BookShelfManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;

/** Managing the shelf: deleting books and pinning one change the user's shelf on the server. */
@RunWith(RobolectricTestRunner.class)
public class ManageBookShelfTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = ScreenTestSupport.startServer();
		// user 4's shelf holds books 1 and 3, collected as Novel_Detail_Act stores them
		AppContext.putString("uid", "4");
		List<Book> books = new ArrayList<Book>();
		for (String bid : new String[] { "1", "3" }) {
			Book book = new Book();
			book.setBookId(bid);
			book.setBookName("书" + bid);
			book.setRenewDate(bid);
			books.add(book);
		}
		// The pinning test's first line checks that the server already lists 1 then 3 for uid 4,
		// so the local rows match the server's shelf.
		new BookDatabase(RuntimeEnvironment.getApplication()).insertBooks(books);
	}

	@After
	public void tearDown() {
		ScreenTestSupport.stop(server);
	}

	/** The bids of the user's shelf on the server, in order. */
	private List<String> serverShelf() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "shelf/list").openConnection();
		// With doOutput set the request is sent as a POST whose body is the form line below.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write("uid=4".getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			// The whole body is parsed as JSON and each book_list entry adds its bid in array
			// order; a body without book_list throws and fails the test.
			JSONArray list = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("book_list");
			List<String> bids = new ArrayList<String>();
			for (int i = 0; i < list.length(); i++) bids.add(list.getJSONObject(i).getString("bid"));
			return bids;
		}
	}

	private static ManageBookShelf_Act open(int books) {
		ManageBookShelf_Act act = Robolectric.buildActivity(ManageBookShelf_Act.class).setup().get();
		// books is the expected cell count: 2 for the seeded shelf, 3 once a file is added.
		assertTrue(ScreenTestSupport.idleUntil(() -> act.adapter != null && act.gridView.getChildCount() == books));
		return act;
	}

	/** Ticks the row that shows the book's name. */
	private static void tick(ManageBookShelf_Act act, String name) {
		GridView grid = act.gridView;
		for (int i = 0; i < grid.getChildCount(); i++) {
			View row = grid.getChildAt(i);
			if (name.equals(((TextView) row.findViewById(R.id.book_name_tv)).getText().toString())) {
				row.findViewById(R.id.book_selected_cd).performClick();
				return;
			}
		}
		// A name no cell shows fails the test here rather than letting it go on with nothing
		// ticked.
		throw new AssertionError("no row for book " + name);
	}

	@Test
	public void deletingATickedBookTakesItOffTheShelf() throws Exception {
		ManageBookShelf_Act act = open(2);
		tick(act, "书1");
		act.findViewById(R.id.delete_btn).performClick();
		// Delete asks for confirmation in a dialog; the deletion happens on its ok button.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		// Both the backing list bookMetas and the grid must drop to one entry.
		assertTrue(ScreenTestSupport.idleUntil(() -> act.bookMetas.size() == 1 && act.gridView.getChildCount() == 1));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Book 1 is gone on the server too, leaving only 3.
		assertEquals(Arrays.asList("3"), serverShelf());
	}

	@Test
	public void pinningABookPutsItFirstOnTheShelf() throws Exception {
		assertEquals(Arrays.asList("1", "3"), serverShelf());
		ManageBookShelf_Act act = open(2);
		tick(act, "书3");
		act.findViewById(R.id.top_btn).performClick();
		assertTrue(ScreenTestSupport.idleUntil(() -> "已置顶!".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(Arrays.asList("3", "1"), serverShelf());
	}

	@Test
	public void onlyOneBookAtATimeIsPinned() throws Exception {
		ManageBookShelf_Act act = open(2);
		// After the title's right-hand action the pin is refused with the one-book toast, and the
		// server's order stays 1 then 3.
		act.findViewById(R.id.title_right_textview).performClick();
		act.findViewById(R.id.top_btn).performClick();
		assertEquals("每次只能选择一本书置顶", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("1", "3"), serverShelf());
	}

	@Test
	public void anImportedBookIsNotPinnedAndIsDeletedOnThePhoneOnly() throws Exception {
		LocalFileInfo file = new LocalFileInfo();
		file.name = "night.txt";
		file.path = "/sdcard/night.txt";
		new BookShelfManager(RuntimeEnvironment.getApplication()).addLocalFiles(Arrays.asList(file));
		ManageBookShelf_Act act = open(3);
		tick(act, "night.txt");
		act.findViewById(R.id.top_btn).performClick();
		// A fixed sleep, then one idle pass whose condition is already true, gives any work the
		// pin tap started time to post a toast; none may appear for an imported file.
		Thread.sleep(300);
		ScreenTestSupport.idleUntil(() -> true);
		assertEquals(0, ShadowToast.shownToastCount());

		act.findViewById(R.id.delete_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		assertTrue(ScreenTestSupport.idleUntil(() -> act.bookMetas.size() == 2 && act.gridView.getChildCount() == 2));
		// The phone's store of imported files comes back empty for these arguments, so the file
		// entry is gone locally.
		assertTrue(new BookShelfManager(act).getBookNames(0, false).isEmpty());
		// The server's shelf is unchanged, since the deleted entry was a local file.
		assertEquals(Arrays.asList("1", "3"), serverShelf());
	}
}
