package com.normenix.reader.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A sideways-scrolling row that shows every item of an adapter, one after another. The item views
 * handle their own clicks. Binding again (after the adapter's data changed) rebuilds the row.
 */
public class EssenceHorizontalScrollview extends HorizontalScrollView {

	public EssenceHorizontalScrollview(Context context) {
		super(context);
	}

	public EssenceHorizontalScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EssenceHorizontalScrollview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void bindAdapter(Context context, Adapter adapter) {
		ViewGroup row;
		// The layout may give the row itself; otherwise a horizontal LinearLayout is made.
		if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
			row = (ViewGroup) getChildAt(0);
		} else {
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			addView(layout, new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT));
			row = layout;
		}
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, row);
			row.addView(item);
		}
	}
}
