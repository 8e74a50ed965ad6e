package com.normenix.reader.ui.speech.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;

import com.normenix.reader.ui.custom.EssenceHorizontalScrollview;

/**
 * The row of read-aloud voices in the reader: every voice of the adapter side by side, scrolled
 * sideways. Setting the adapter again after its voices changed rebuilds the row.
 */
public class SounderHorizontalScrollview extends EssenceHorizontalScrollview {

	public SounderHorizontalScrollview(Context context) {
		super(context);
	}

	public SounderHorizontalScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SounderHorizontalScrollview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(Context context, Adapter adapter) {
		bindAdapter(context, adapter);
	}
}
