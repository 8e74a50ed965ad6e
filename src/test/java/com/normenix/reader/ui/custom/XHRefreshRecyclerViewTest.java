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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
		activity.setContentView(list, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void showRows(int count) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			rows.add("row " + i);
		}
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void restAt(int position) {
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int footerContentVisibility() {
		ViewGroup footer = (ViewGroup) list.getChildAt(list.getChildCount() - 1);
		return footer.getChildAt(0).getVisibility();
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

		list.finishLoadMore();
		shadowOf(Looper.getMainLooper()).idle();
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
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		assertTrue(states.contains(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL));
		assertTrue(states.contains(AbsListView.OnScrollListener.SCROLL_STATE_FLING));
	}
}
