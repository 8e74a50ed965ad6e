package com.normenix.reader.ui.custom.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A cell text (a day of {@link CalendarSign}) that can carry a badge: a short mark shown small and
 * coloured under the cell's own text. setBadgeString only keeps the badge; refresh shows it.
 */
public class BadgeTextView extends TextView {

	private static final int BADGE_COLOR = Color.parseColor("#F9637E");

	private CharSequence label = "";
	private String badgeString;

	public BadgeTextView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public BadgeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		label = getText();
	}

	public BadgeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setGravity(Gravity.CENTER);
		label = getText();
	}

	/** Sets the cell's own text, keeping the badge below it. */
	void setLabel(CharSequence text) {
		label = text == null ? "" : text;
		refresh();
	}

	public void setBadgeString(String badge) {
		badgeString = badge;
	}

	/**
	 * Shows the cell's text with the badge set last, if any, on a second line.
	 */
	public void refresh() {
		if (badgeString == null || badgeString.length() == 0) {
			setText(label);
			return;
		}
		SpannableStringBuilder text = new SpannableStringBuilder(label);
		text.append('\n');
		int start = text.length();
		text.append(badgeString);
		text.setSpan(new RelativeSizeSpan(0.7f), start, text.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(new ForegroundColorSpan(BADGE_COLOR), start, text.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		setText(text);
	}
}
