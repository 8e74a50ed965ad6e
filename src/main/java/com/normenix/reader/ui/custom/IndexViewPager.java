package com.normenix.reader.ui.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager that holds the four pages of the main screen (bookshelf, bookstore, discovery, user
 * centre), turned by swipe and by the tab bar.
 */
public class IndexViewPager extends ViewPager {

	public IndexViewPager(Context context) {
		super(context);
	}

	public IndexViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
