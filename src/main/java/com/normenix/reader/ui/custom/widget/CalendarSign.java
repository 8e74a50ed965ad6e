package com.normenix.reader.ui.custom.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * The sign-in calendar: the current month, one row per week from Sunday to Saturday, each day a
 * {@link BadgeTextView}. Today's cell is marked, and the sign-in screen hangs its badge on it.
 */
public class CalendarSign extends LinearLayout {

	private static final String[] WEEK_NAMES = { "日", "一", "二", "三", "四", "五", "六" };
	private static final int TODAY_COLOR = Color.parseColor("#F9637E");

	private BadgeTextView todayView;

	public CalendarSign(Context context) {
		super(context);
		buildMonth(context);
	}

	public CalendarSign(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildMonth(context);
	}

	private void buildMonth(Context context) {
		setOrientation(VERTICAL);

		LinearLayout header = new LinearLayout(context);
		header.setOrientation(HORIZONTAL);
		for (String name : WEEK_NAMES) {
			TextView week = new TextView(context);
			week.setGravity(Gravity.CENTER);
			week.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			week.setText(name);
			header.addView(week, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		}
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		Calendar calendar = Calendar.getInstance();
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// Cells before the 1st stay empty: the 1st falls under its weekday's column.
		int blanks = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int weeks = (blanks + days + 6) / 7;

		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
				getResources().getDisplayMetrics());
		for (int week = 0; week < weeks; week++) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(HORIZONTAL);
			for (int column = 0; column < 7; column++) {
				int day = week * 7 + column - blanks + 1;
				BadgeTextView cell = new BadgeTextView(context);
				cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				cell.setPadding(0, pad, 0, pad);
				if (day >= 1 && day <= days) {
					cell.setLabel(String.valueOf(day));
					if (day == today) {
						cell.setTypeface(Typeface.DEFAULT_BOLD);
						cell.setTextColor(TODAY_COLOR);
						todayView = cell;
					}
				}
				row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
			}
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	public BadgeTextView getTodayBadgeTextView() {
		return todayView;
	}
}
