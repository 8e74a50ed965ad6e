/*
 * Checks the list's load-more behaviour inside a real activity. A listener counts onLoadMore calls
 * and records scroll states. Tests bring the list to rest on a row by calling setSelection and
 * then onScrollStateChanged with SCROLL_STATE_IDLE. A load request is expected only when the list
 * rests with its last row visible. No second request should come until finishLoadMore hides the
 * loading footer again.
 */
package com.normenix.reader.ui.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XHRefreshRecyclerViewTest {

	private Activity activity;
	private XHRefreshRecyclerView list;
	private final List<Integer> states = new ArrayList<Integer>();
	private int loads;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new XHRefreshRecyclerView(activity, null);
		list.setInterface(new XHRefreshRecyclerView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loads++;
			}

			@Override
			public void onScrollStateChanged(int scrollState) {
				states.add(scrollState);
			}
		});
		// MATCH_PARENT gives the list the window's height, so 60 rows do not all fit and resting
		// at row 0 keeps the end off screen.
		activity.setContentView(list, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void showRows(int count) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			rows.add("row " + i);
		}
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		settle();
	}

	private void restAt(int position) {
		list.setSelection(position);
		settle();
		// setSelection jumps without a scroll gesture, so the idle state is sent by hand; the test
		// expects loading to be decided when this state arrives.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
	}

	private void settle() {
		// Runs whatever the main looper has due within the next 100 ms, such as the layout after
		// setSelection.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The loading footer's content: the row holding the progress spinner. */
	private int footerContentVisibility() {
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			// The footer is found by its shape: a wrapper with one child, a group whose first
			// child is a ProgressBar; that group's visibility is what the tests read.
			if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() == 1) {
				View content = ((ViewGroup) child).getChildAt(0);
				if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0
						&& ((ViewGroup) content).getChildAt(0) instanceof ProgressBar) {
					return content.getVisibility();
				}
			}
		}
		// Fails the test when no laid-out child has that shape.
		throw new AssertionError("the loading footer is not on screen");
	}

	@Test
	public void asksForTheNextPageOnceAtTheEndUntilTheLoadFinishes() {
		showRows(60);
		restAt(0);
		assertEquals("resting away from the end loads nothing", 0, loads);

		restAt(59);
		assertTrue(list.getLastVisiblePosition() >= 59);
		assertEquals(1, loads);
		assertEquals(View.VISIBLE, footerContentVisibility());

		restAt(59);
		assertEquals("no second request while the page is loading", 1, loads);

		// After finishLoadMore the footer content is GONE, and the next rest at the end asks for a
		// page again.
		list.finishLoadMore();
		settle();
		assertEquals(View.GONE, footerContentVisibility());
		restAt(59);
		assertEquals(2, loads);
	}

	@Test
	public void anEmptyListAsksForNothing() {
		showRows(0);
		restAt(0);
		assertEquals(0, loads);
	}

	@Test
	public void passesScrollStatesToTheListener() {
		showRows(60);
		// The callbacks are invoked directly; the listener must receive both states.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		assertTrue(states.contains(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL));
		assertTrue(states.contains(AbsListView.OnScrollListener.SCROLL_STATE_FLING));
	}
}
