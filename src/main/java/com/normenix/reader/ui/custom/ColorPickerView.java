package com.normenix.reader.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The colour picker of the user centre page: the same picker as {@link JJColorPickerView}.
 */
public class ColorPickerView extends JJColorPickerView {

	public ColorPickerView(Context context) {
		super(context);
	}

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
