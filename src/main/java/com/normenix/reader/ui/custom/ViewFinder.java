package com.normenix.reader.ui.custom;

import android.view.View;

/**
 * Looks a view up inside an item view. Nothing is cached: each call searches the item again.
 */
public class ViewFinder {

	public static View findView(View view, int id) {
		return view.findViewById(id);
	}
}
