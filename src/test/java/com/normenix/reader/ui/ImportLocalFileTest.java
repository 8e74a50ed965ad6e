/*
 * Exercises the local-file import screen on mounted external storage. setUp fills the storage with
 * an empty Books folder and a UTF-8 night.txt at its root. open builds the screen and waits until
 * its list shows exactly those two entries, and row finds a list row by its shown name. The tests
 * tick the text file and put it on the shelf, open the folder, and press add with nothing ticked,
 * checking toasts, the shelf database and the list.
 */
package com.normenix.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.normenix.reader.R;
import com.normenix.reader.ScreenTestSupport;
import com.normenix.reader.ui.database.BookShelfManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Importing a local .txt file onto the shelf. */
@RunWith(RobolectricTestRunner.class)
public class ImportLocalFileTest {

	private File root;

	@Before
	public void setUp() throws Exception {
		// Storage is marked mounted before anything is created, and the root below is the shadowed
		// external storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		root = Environment.getExternalStorageDirectory();
		// mkdirs leaves the folder empty, which is why its row reads "共0项" later.
		new File(root, "Books").mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(root, "night.txt"))) {
			// The file holds a chapter heading line and one line of text.
			out.write("第一章 夜航\n船在夜里出发。".getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * row searches only the child views the list has laid out, not the adapter; on a miss, the
	 * error lists every shown text so the actual list contents are visible.
	 */
	private static View row(ListView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (name.equals(((TextView) row.findViewById(R.id.filelist_name_tv)).getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no row " + name + " in " + ScreenTestSupport.shownTexts(list));
	}

	private static Import_Local_File_Act open() {
		Import_Local_File_Act act = Robolectric.buildActivity(Import_Local_File_Act.class).setup().get();
		// The two children are the Books folder and night.txt; waiting for that count keeps tests
		// from reading the list before it has loaded.
		assertTrue(ScreenTestSupport.idleUntil(() -> act.fileListView.getChildCount() == 2));
		return act;
	}

	@Test
	public void aTickedTxtFileIsPutOnTheShelf() {
		Import_Local_File_Act act = open();
		row(act.fileListView, "night.txt").findViewById(R.id.select_file_cb).performClick();
		act.findViewById(R.id.put_in_shelf_bt).performClick();
		assertEquals("已添加至书架!", ShadowToast.getTextOfLatestToast());
		// The shelf database now holds an entry under the file name with its .txt extension kept.
		assertTrue(new BookShelfManager(act).getBookNames(0, false).contains("night.txt"));
		// The row's added marker may only change after the list redraws, so the test polls for it.
		assertTrue(ScreenTestSupport.idleUntil(
				() -> row(act.fileListView, "night.txt").findViewById(R.id.is_added_tv).getVisibility() == View.VISIBLE));
	}

	@Test
	public void aFolderShowsItsCountAndOpens() {
		Import_Local_File_Act act = open();
		assertEquals("共0项", ((TextView) row(act.fileListView, "Books").findViewById(R.id.folder_count_tv)).getText().toString());
		View books = row(act.fileListView, "Books");
		// The click passes the row's own child index, which equals its position because nothing
		// has been scrolled.
		act.fileListView.performItemClick(books, act.fileListView.indexOfChild(books), 0);
		assertTrue(ScreenTestSupport.idleUntil(() -> act.fileListView.getChildCount() == 0));
		// After opening the empty folder the list has no rows, and the path label shows the root
		// plus "/Books/" with a trailing slash.
		assertEquals(root.getPath() + "/Books/", act.directoryNameView.getText().toString());
	}

	@Test
	public void nothingTickedAddsNothing() {
		Import_Local_File_Act act = open();
		act.findViewById(R.id.put_in_shelf_bt).performClick();
		assertEquals("没有可添加的书籍", ShadowToast.getTextOfLatestToast());
		// With nothing ticked, the shelf database stays empty as well as showing the toast.
		assertTrue(new BookShelfManager(act).getBookNames(0, false).isEmpty());
	}
}
