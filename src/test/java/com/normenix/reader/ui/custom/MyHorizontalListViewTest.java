/*
 * Exercises the horizontal list inside a real activity. Twenty fixed-width items sit in a 200 px
 * frame and are driven by synthetic taps and slow drags dispatched to the list. After each gesture
 * the Robolectric main looper is idled for a set time, so layout, click delivery and scrolling
 * finish before any assertion. The item that was hit is read from the OnItemClickListener, which
 * stores the last clicked position.
 */
package com.normenix.reader.ui.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyHorizontalListViewTest {

	// Items 50 px wide in a list 200 px wide: four on screen.
	private static final int ITEM_WIDTH = 50;

	private MyHorizontalListView list;
	private ArrayAdapter<String> adapter;
	private final List<String> items = new ArrayList<String>();
	/**
	 * -1 means no click yet, distinct from every item position.
	 */
	private int clicked = -1;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		for (int i = 0; i < 20; i++) {
			items.add("item " + i);
		}
		adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = convertView == null ? new TextView(getContext()) : (TextView) convertView;
				view.setText(getItem(position));
				// Every view, new or recycled, gets fixed 50 x 40 params, so a tap at x hits item
				// (scroll offset + x) / 50.
				view.setLayoutParams(new ViewGroup.LayoutParams(ITEM_WIDTH, 40));
				return view;
			}
		};
		list = new MyHorizontalListView(activity, null);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clicked = position;
			}
		});
		FrameLayout root = new FrameLayout(activity);
		root.addView(list, new FrameLayout.LayoutParams(4 * ITEM_WIDTH, 40));
		activity.setContentView(root);
		settle(100);
	}

	private static void settle(long millis) {
		// Advances the paused main looper's clock by millis and runs everything that falls due in
		// that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void touch(int action, long downTime, long time, float x) {
		// y 20 is halfway down the 40 px row.
		MotionEvent event = MotionEvent.obtain(downTime, time, action, x, 20, 0);
		list.dispatchTouchEvent(event);
		event.recycle();
	}

	private void tap(float x) {
		long now = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, now, now, x);
		touch(MotionEvent.ACTION_UP, now, now + 50, x);
		settle(1000);
	}

	/** A slow drag, so the list moves by the distance and does not fling on. */
	private void drag(float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, now, now, fromX);
		int steps = 10;
		for (int i = 1; i <= steps; i++) {
			// Ten moves 100 ms apart, each covering a tenth of the distance: 190 to 90 goes 10 px
			// at a time.
			touch(MotionEvent.ACTION_MOVE, now, now + i * 100, fromX + (toX - fromX) * i / steps);
		}
		// The finger waits 500 ms after the last move before lifting, which keeps the release
		// velocity low.
		touch(MotionEvent.ACTION_UP, now, now + steps * 100 + 500, toX);
		settle(1000);
	}

	@Test
	public void showsOnlyTheItemsOnScreenAndTellsWhichWasTapped() {
		assertEquals(4, list.getChildCount());
		tap(75);
		// x 75 falls in the second 50 px slot, item 1.
		assertEquals(1, clicked);
		drag(190, 90);
		// After the content moves 100 px left, x 75 lies at content x 175, inside item 3.
		tap(75);
		assertEquals("two items further on after a 100 px drag", 3, clicked);
	}

	@Test
	public void scrollsNoFurtherThanItsEnds() {
		// Dragging right from the start cannot scroll before item 0, so x 10 still hits item 0.
		drag(20, 190);
		tap(10);
		assertEquals(0, clicked);
		// Six drags of 190 px total 1140 px, more than the 20 * 50 - 200 = 800 px range, so the
		// list ends pinned at its far end; there x 190 is content x 990, item 19.
		drag(190, 0);
		drag(190, 0);
		drag(190, 0);
		drag(190, 0);
		drag(190, 0);
		drag(190, 0);
		tap(4 * ITEM_WIDTH - 10);
		assertEquals(items.size() - 1, clicked);
	}

	@Test
	public void followsChangesOfTheData() {
		// The ArrayAdapter was built over items, so changing this list and notifying is enough for
		// the list to rebuild with a single child.
		items.clear();
		items.add("only");
		adapter.notifyDataSetChanged();
		settle(100);
		assertEquals(1, list.getChildCount());
		tap(10);
		assertEquals(0, clicked);
	}
}
