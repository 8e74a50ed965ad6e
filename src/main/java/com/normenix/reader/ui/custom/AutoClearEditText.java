/*
 * Every constructor ends in initClear, which sizes the mark and registers the box as its own text
 * watcher. After that, showClear decides whether the mark shows. It is called on each focus change
 * and each text change, and both require focus plus non-empty text. onTouchEvent clears the box
 * when a finger lifts inside the mark.
 */
package com.normenix.reader.ui.custom;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An edit box with a clear mark at its right end. The mark shows while the box has focus and
 * holds text; a tap on it empties the box. The mark is the layout's drawableRight, or the
 * platform's clear icon when the layout sets none.
 */
public class AutoClearEditText extends EditText implements TextWatcher {

	private Drawable clearDrawable;

	public AutoClearEditText(Context context) {
		super(context);
		initClear();
	}

	public AutoClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initClear();
	}

	public AutoClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initClear();
	}

	private void initClear() {
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(
					android.R.drawable.ic_menu_close_clear_cancel);
		}
		// Square side of the mark: 42px text with 6px padding gives 48, and an intrinsic width
		// from 1 up to twice that (96) is used instead.
		int size = (int) getTextSize() + getCompoundDrawablePadding();
		if (clearDrawable.getIntrinsicWidth() > 0
				&& clearDrawable.getIntrinsicWidth() <= size * 2) {
			size = clearDrawable.getIntrinsicWidth();
		}
		clearDrawable.setBounds(0, 0, size, size);
		addTextChangedListener(this);
		// Text the layout preset was set before the watcher existed, so the mark starts hidden
		// until focus arrives.
		showClear(false);
	}

	private void showClear(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// The other three sides pass through unchanged, so only the right drawable is swapped.
		setCompoundDrawables(drawables[0], drawables[1],
				visible ? clearDrawable : null, drawables[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		showClear(focused && length() > 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP
				&& getCompoundDrawables()[2] != null) {
			int right = getWidth() - getPaddingRight();
			int left = right - getCompoundDrawables()[2].getBounds().width();
			// Only x is tested, so a lift at any height within the mark's width, left of the right
			// padding, clears the box. Emptying it fires onTextChanged, which then hides the mark.
			if (event.getX() >= left && event.getX() <= right) {
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		showClear(hasFocus() && s.length() > 0);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
