package com.normenix.reader.ui.speech.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;

import com.normenix.reader.ui.custom.EssenceHorizontalScrollview;

/**
 * The row of read-aloud timer choices in the reader: every option of the adapter side by side,
 * scrolled sideways. Setting the adapter again after its options changed rebuilds the row.
 */
public class TimerTaskHorizontalScrollview extends EssenceHorizontalScrollview {

	public TimerTaskHorizontalScrollview(Context context) {
		super(context);
	}

	public TimerTaskHorizontalScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimerTaskHorizontalScrollview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(Context context, Adapter adapter) {
		bindAdapter(context, adapter);
	}
}
