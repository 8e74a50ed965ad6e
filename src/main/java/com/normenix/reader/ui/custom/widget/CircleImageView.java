package com.normenix.reader.ui.custom.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.normenix.reader.ui.custom.RoundImageView;

/**
 * The avatar of the user detail page: a {@link RoundImageView}, clipped to a circle.
 */
public class CircleImageView extends RoundImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
