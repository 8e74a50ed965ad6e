/*
 * Builds the sign-in calendar for the current month and walks its view tree to collect every
 * BadgeTextView cell in tree order. The expected grid comes from java.util.Calendar: blank cells
 * for the weekdays before the 1st, then the month's days, padded to whole weeks. The expected
 * values depend on the date the test runs.
 */
package com.normenix.reader.ui.custom.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarSignTest {

	private CalendarSign calendar;
	private final List<BadgeTextView> cells = new ArrayList<BadgeTextView>();
	private int blanks;
	private int days;
	private int today;

	@Before
	public void setUp() {
		calendar = new CalendarSign(RuntimeEnvironment.getApplication(), null);
		collectCells(calendar);
		Calendar now = Calendar.getInstance();
		today = now.get(Calendar.DAY_OF_MONTH);
		days = now.getActualMaximum(Calendar.DAY_OF_MONTH);
		now.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK counts Sunday as 1, so blanks is 0 for a month starting on Sunday and 6 for
		// one starting on Saturday: the empty cells before day 1 in a Sunday-first week.
		blanks = now.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	private void collectCells(View view) {
		// Depth-first, so cells are listed in the order the tree holds them.
		if (view instanceof BadgeTextView) {
			cells.add((BadgeTextView) view);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectCells(group.getChildAt(i));
			}
		}
	}

	@Test
	public void laysTheMonthOutUnderItsWeekdaysAndFindsToday() {
		assertEquals("whole weeks", 0, cells.size() % 7);
		// (blanks + days + 6) / 7 rounds up: a 31-day month starting on a Wednesday has 3 blanks
		// and needs (3 + 31 + 6) / 7 = 5 weeks.
		assertEquals("no empty week", (blanks + days + 6) / 7, cells.size() / 7);
		for (int i = 0; i < cells.size(); i++) {
			// Cell i shows day i - blanks + 1; cells before day 1 or past the month's end are
			// empty.
			int day = i - blanks + 1;
			String expected = day >= 1 && day <= days ? String.valueOf(day) : "";
			assertEquals("cell " + i, expected, cells.get(i).getText().toString());
		}
		assertSame(cells.get(blanks + today - 1), calendar.getTodayBadgeTextView());
	}

	@Test
	public void theSignedBadgeShowsOnTodayOnceRefreshed() {
		BadgeTextView todayCell = calendar.getTodayBadgeTextView();
		// setBadgeString alone leaves the text as it was; refresh puts the badge on a new line
		// under the day, and a second refresh must not add it twice.
		todayCell.setBadgeString("已签到");
		assertEquals("kept until refresh", String.valueOf(today), todayCell.getText().toString());
		todayCell.refresh();
		assertEquals(today + "\n已签到", todayCell.getText().toString());
		todayCell.refresh();
		assertEquals("refreshing again shows it once", today + "\n已签到", todayCell.getText().toString());
		// No cell other than today's may carry the badge.
		for (BadgeTextView cell : cells) {
			if (cell != todayCell) {
				assertFalse(cell.getText().toString().contains("已签到"));
			}
		}
	}
}
