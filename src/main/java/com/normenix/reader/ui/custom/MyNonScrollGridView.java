package com.normenix.reader.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that does not scroll by itself: it measures every row, so a page around it (a list
 * header or a scroll view) shows the whole grid and scrolls it.
 */
public class MyNonScrollGridView extends GridView {

	public MyNonScrollGridView(Context context) {
		super(context);
	}

	public MyNonScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyNonScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
