/*
 * Checks that the shelf-management adapter keeps its per-row SparseBooleanArray and the static
 * AppContext.itemList in step. It covers select-all and deselect-all, and single rows ticked
 * through CheckBoxListener. The adapter is built over this test's own books list and states array,
 * so the test reads the selection straight from those two objects.
 */
package com.normenix.reader.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.SparseBooleanArray;
import android.widget.CheckBox;

import com.normenix.reader.AppContext;
import com.normenix.reader.ui.bean.BookMeta;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The bookshelf management selection: row states and the shared AppContext.itemList move together. */
@RunWith(RobolectricTestRunner.class)
public class ShelfSelectionTest {

	private ArrayList<BookMeta> books = new ArrayList<BookMeta>();
	private SparseBooleanArray states = new SparseBooleanArray();
	private ManageBookshelfAdapter adapter;

	@Before
	public void setUp() {
		// AppContext.itemList is static and outlives each test, so it is emptied first; otherwise
		// books picked in an earlier test would still be in it.
		AppContext.itemList.clear();
		for (int i = 0; i < 3; i++) {
			BookMeta book = new BookMeta();
			book.setBookId("book" + i);
			books.add(book);
		}
		adapter = new ManageBookshelfAdapter(RuntimeEnvironment.getApplication(), books, states);
	}

	@Test
	public void selectAllTwiceTakesEachBookOnceAndDeselectAllEmptiesIt() {
		adapter.selectAll();
		// The second call must not add the books again: itemList has to equal books exactly, three
		// entries in the same order.
		adapter.selectAll();
		assertEquals(books, AppContext.itemList);
		for (int i = 0; i < books.size(); i++) {
			assertTrue(states.get(i));
		}
		adapter.deselectAll();
		assertTrue(AppContext.itemList.isEmpty());
		for (int i = 0; i < books.size(); i++) {
			assertFalse(states.get(i));
		}
	}

	@Test
	public void tickingARowAddsItsBookAndUntickingRemovesIt() {
		// One CheckBox is reused, and its checked state is set before each click, because the test
		// expects onClick to add the row's book when the box is checked and remove it when it is
		// unchecked.
		CheckBox box = new CheckBox(RuntimeEnvironment.getApplication());
		box.setChecked(true);
		new CheckBoxListener(adapter, 1).onClick(box);
		box.setChecked(true);
		new CheckBoxListener(adapter, 2).onClick(box);
		assertEquals(Arrays.asList(books.get(1), books.get(2)), AppContext.itemList);
		assertTrue(states.get(1));

		box.setChecked(false);
		new CheckBoxListener(adapter, 1).onClick(box);
		assertEquals(Arrays.asList(books.get(2)), AppContext.itemList);
		assertFalse(states.get(1));
	}
}
