package com.normenix.reader.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The strategy screen's grid: like {@link MyNonScrollGridView}, it shows all its cells at their
 * full height.
 */
public class MyGridView extends MyNonScrollGridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
