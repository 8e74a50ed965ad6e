package com.normenix.reader.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;

/**
 * The row of a user's shared books on the user detail page: an
 * {@link EssenceHorizontalScrollview} showing every book of the adapter.
 */
public class PersonBookEssenceHorizontalScrollview extends EssenceHorizontalScrollview {

	public PersonBookEssenceHorizontalScrollview(Context context) {
		super(context);
	}

	public PersonBookEssenceHorizontalScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PersonBookEssenceHorizontalScrollview(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(Context context, Adapter adapter) {
		bindAdapter(context, adapter);
	}
}
