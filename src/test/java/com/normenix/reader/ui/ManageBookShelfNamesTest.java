/*
 * Seeds one collected book for uid 4 through BookDatabase and one imported text file through
 * BookShelfManager, then opens ManageBookShelf_Act and reads each grid cell's name view. The
 * expected list fixes both the order, database book before the file, and what a cell shows: the
 * book's set name and the file's name, not the bid or the path.
 */
package com.normenix.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ScreenTestSupport;
import com.normenix.reader.ui.bean.Book;
import com.normenix.reader.ui.bean.LocalFileInfo;
import com.normenix.reader.ui.database.BookDatabase;
import com.normenix.reader.ui.database.BookShelfManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ContentServer;

/** The shelf-managing grid names its books: collected ones first, then imported files. */
@RunWith(RobolectricTestRunner.class)
public class ManageBookShelfNamesTest {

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
	public void theGridShowsNamesNotIds() {
		// Set before the inserts and the launch, so both run for uid 4.
		AppContext.putString("uid", "4");
		Book book = new Book();
		book.setBookId("1");
		book.setBookName("雨巷书店");
		new BookDatabase(RuntimeEnvironment.getApplication()).insertBooks(Arrays.asList(book));
		LocalFileInfo file = new LocalFileInfo();
		file.name = "night.txt";
		file.path = "/sdcard/night.txt";
		new BookShelfManager(RuntimeEnvironment.getApplication()).addLocalFiles(Arrays.asList(file));

		ManageBookShelf_Act act = Robolectric.buildActivity(ManageBookShelf_Act.class).setup().get();
		GridView grid = act.gridView;
		// The grid fills after the activity starts, so the test idles until the adapter exists and
		// both cells have been laid out.
		assertTrue(ScreenTestSupport.idleUntil(() -> act.adapter != null && grid.getChildCount() == 2));
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Child views are read in display order, so the list below also checks the order.
			names.add(((TextView) grid.getChildAt(i).findViewById(R.id.book_name_tv)).getText().toString());
		}
		assertEquals(Arrays.asList("雨巷书店", "night.txt"), names);
	}
}
