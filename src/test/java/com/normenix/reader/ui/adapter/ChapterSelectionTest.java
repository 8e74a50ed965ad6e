/*
 * Drives the two chapter adapters straight through their listeners and callbacks, with no list
 * view on screen. Each adapter is handed the shared chapter list plus the price and action
 * buttons. The test reads back the adapter's id lists, the price total AppContext keeps and the
 * buttons' texts. A last test checks that a recycled row in the directory list adapter resets its
 * layout.
 */
package com.normenix.reader.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.bean.Chapter;
import com.normenix.reader.ui.bean.ChapterInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Chapter selection for order (DownloadExpandableAdapter) and for download (ChapterDownloadAdapter):
 * which chapters are to be bought, which are downloaded, and the price total in AppContext.
 * Chapter i has id 1000 + i and number i + 1; every third, from the first, is free, the others
 * cost 5.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterSelectionTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final List<ChapterInfo> chapters = new ArrayList<ChapterInfo>();
	private final Button priceButton = new Button(context);
	private final Button actionButton = new Button(context);
	private final LinearLayout bottomBar = new LinearLayout(context);

	@Before
	public void setUp() {
		// The price total, the page and the selected indexes live in static AppContext fields
		// shared by all tests, so they are reset first.
		AppContext.itemCount = 0;
		AppContext.currentPage = 0;
		AppContext.selectedIndexes.clear();
		for (int i = 0; i < 45; i++) {
			// Indexes 0, 3, 6 and so on cost 0; the rest cost 5.
			String price = i % 3 == 0 ? "0" : "5";
			ChapterInfo chapter = new ChapterInfo();
			chapter.setId(1000 + i);
			chapter.setSort(i + 1);
			chapter.setTitle("第" + (i + 1) + "章");
			chapter.setBuy("0");
			// The free flag matches the price: 1 for free chapters, 0 for paid ones.
			chapter.setFreeFlag(i % 3 == 0 ? 1 : 0);
			chapter.setKey(price);
			chapter.setOriginalPrice(price);
			chapters.add(chapter);
		}
	}

	/**
	 * Makes a check box already in the given state, as a click would leave it before the listener
	 * runs.
	 */
	private CheckBox box(boolean checked) {
		CheckBox box = new CheckBox(context);
		box.setChecked(checked);
		return box;
	}

	@Test
	public void orderListGroupsTwentyChaptersAndSelectAllChecksEveryRow() {
		DownloadExpandableAdapter adapter = new DownloadExpandableAdapter(context, chapters, bottomBar,
				priceButton, actionButton, "7");
		// 45 chapters in groups of 20 give 3 groups: 20, 20 and 5.
		assertEquals(3, adapter.getGroupCount());
		assertEquals(20, adapter.getChildrenCount(1));
		assertEquals(5, adapter.getChildrenCount(2));

		// Select all ticks every group and child, down to the last group and the last child of the
		// middle one.
		adapter.selectAll();
		assertTrue(adapter.groupCheckStates.get(2).get("G_CB"));
		assertTrue(adapter.childCheckStates.get(1).get(19).get("C_CB"));
		// clearSelection unticks the same entries again.
		adapter.clearSelection();
		assertFalse(adapter.groupCheckStates.get(2).get("G_CB"));
		assertFalse(adapter.childCheckStates.get(1).get(19).get("C_CB"));
	}

	@Test
	public void orderTickingChaptersKeepsTheOrderAndDownloadListsAndTheTotal() {
		DownloadExpandableAdapter adapter = new DownloadExpandableAdapter(context, chapters, bottomBar,
				priceButton, actionButton, "7");
		// A free chapter while nothing is to be paid: downloaded only.
		new OrderChildCheckChangeListener(adapter, 0, 0).onCheckedChanged(box(true), true);
		// Ticking paid index 1 (id 1001) after free index 0 (id 1000) adds a price of 5.
		new OrderChildCheckChangeListener(adapter, 0, 1).onCheckedChanged(box(true), true);
		assertEquals(5, AppContext.itemCount);
		assertEquals(Arrays.asList(1001), adapter.getOrderChapters());
		// Positions come from the same tick as the ids and match them here.
		assertEquals(Arrays.asList(1001), adapter.getOrderPositions());
		assertEquals(Arrays.asList(1000, 1001), adapter.getSelectedChapters());
		assertEquals(Arrays.asList(1000, 1001), adapter.getDownloadChapters());
		assertTrue(priceButton.getText().toString().startsWith("需要5"));

		// Unticking the paid chapter drops the total back to 0 and leaves only the free one
		// selected. The price button then shows the free text.
		new OrderChildCheckChangeListener(adapter, 0, 1).onCheckedChanged(box(false), false);
		assertEquals(0, AppContext.itemCount);
		assertTrue(adapter.getOrderChapters().isEmpty());
		assertEquals(Arrays.asList(1000), adapter.getSelectedChapters());
		assertEquals("免费", priceButton.getText().toString());
	}

	@Test
	public void orderTickingAGroupSelectsItsPaidChaptersAndUntickingClearsThem() {
		DownloadExpandableAdapter adapter = new DownloadExpandableAdapter(context, chapters, bottomBar,
				priceButton, actionButton, "7");
		// A bare holder stands for the group row, and its check box is already ticked as after a
		// tap.
		DownloadExpandableAdapter.GroupViewHolder holder = new DownloadExpandableAdapter.GroupViewHolder();
		holder.checkBox = box(true);
		// Group 2 holds chapters 41 to 45; 43 is free.
		new GroupCheckClickListener(adapter, holder, 2).onClick(holder.checkBox);
		// Group 2 is indexes 40 to 44. Index 42 (id 1042) is free, so only the four paid ids are
		// ordered and selected.
		assertEquals(Arrays.asList(1040, 1041, 1043, 1044), adapter.getOrderChapters());
		assertEquals(Arrays.asList(1040, 1041, 1043, 1044), adapter.getSelectedChapters());
		// Four paid chapters at 5 each give a total of 20.
		assertEquals(20, AppContext.itemCount);
		assertEquals("点击订阅", actionButton.getText().toString());

		holder.checkBox.setChecked(false);
		// The same listener on an unticked box clears the group's ids and resets the total.
		new GroupCheckClickListener(adapter, holder, 2).onClick(holder.checkBox);
		assertTrue(adapter.getOrderChapters().isEmpty());
		assertTrue(adapter.getSelectedChapters().isEmpty());
		assertEquals(0, AppContext.itemCount);
		assertEquals("免费", priceButton.getText().toString());
	}

	@Test
	public void downloadTickingChaptersKeepsTheBuyAndDownloadListsAndMarksBoughtOnesFree() {
		ChapterDownloadAdapter adapter = new ChapterDownloadAdapter(context, chapters, bottomBar,
				priceButton, actionButton, "7", null);
		// The download adapter takes the tick state and group and child positions as plain
		// arguments, without a listener object.
		adapter.onChildCheckChanged(box(true), true, 0, 0);
		adapter.onChildCheckChanged(box(true), true, 0, 1);
		assertEquals(5, AppContext.itemCount);
		assertEquals(Arrays.asList(1000, 1001), adapter.getSelectedIds());
		// Orders are chapter numbers (sort): index 1 has number 2, and only that paid chapter is
		// to be bought.
		assertEquals(Arrays.asList(2), adapter.getSelectedOrders());
		assertEquals(Arrays.asList(1001), adapter.getChapterIdsForOrders());
		// Chapter numbers for all selected ids, free ones included: indexes 0 and 1 give 1 and 2.
		assertEquals(Arrays.asList(1, 2), adapter.getOrdersForIds());
		assertEquals("点击购买", actionButton.getText().toString());

		adapter.onChildCheckChanged(box(false), false, 0, 1);
		assertEquals(0, AppContext.itemCount);
		assertEquals(Arrays.asList(1000), adapter.getSelectedIds());
		assertTrue(adapter.getSelectedOrders().isEmpty());

		// Ticks paid index 2 (id 1002), then marks the selection bought.
		adapter.onChildCheckChanged(box(true), true, 0, 2);
		adapter.markPurchased();
		// The ticked chapter now reads price 0, while unticked paid index 4 keeps its 5.
		assertEquals("0", chapters.get(2).getPrice());
		assertEquals("5", chapters.get(4).getPrice());
	}

	@Test
	public void orderTickingAPaidThenAFreeChapterOrdersOnlyThePaidOne() {
		DownloadExpandableAdapter adapter = new DownloadExpandableAdapter(context, chapters, bottomBar,
				priceButton, actionButton, "7");
		new OrderChildCheckChangeListener(adapter, 0, 1).onCheckedChanged(box(true), true);
		// A free chapter ticked after a paid one must not go into the order list.
		new OrderChildCheckChangeListener(adapter, 0, 0).onCheckedChanged(box(true), true);
		assertEquals(5, AppContext.itemCount);
		assertEquals(Arrays.asList(1001), adapter.getOrderChapters());
		// The selection keeps tick order: the paid id first, then the free one.
		assertEquals(Arrays.asList(1001, 1000), adapter.getSelectedChapters());
	}

	@Test
	public void aDirectoryRowReusedFromTheVolumeRowShowsItsName() {
		// Row 0 is a volume row, built with the "Flag" id and the same value in its other fields.
		// Row 1 is a free chapter.
		ArrayList<Chapter> rows = new ArrayList<Chapter>();
		Chapter volume = new Chapter();
		volume.setId("Flag");
		volume.setIsFree("2016");
		volume.setPrice("2016");
		volume.setTitle("2016");
		Chapter free = new Chapter();
		free.setId("7");
		free.setIsFree("1");
		free.setTitle("第一章");
		rows.add(volume);
		rows.add(free);
		ChapterListAdapter adapter = new ChapterListAdapter(context, rows, 0);
		View row = adapter.getView(0, null, new ListView(context));
		// The view built for the volume row is passed back as the recycled view for row 1.
		row = adapter.getView(1, row, new ListView(context));
		// Binding the chapter must show the name again and hide six_chapter_rl, undoing what the
		// volume row left.
		assertEquals(View.VISIBLE, row.findViewById(R.id.chapter_name_tv).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.six_chapter_rl).getVisibility());
	}
}
