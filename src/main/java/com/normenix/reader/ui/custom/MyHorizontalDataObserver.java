/*
 * Forwards adapter notifications to a MyHorizontalListView. A data change marks it changed and not
 * laid out, then refreshes, redraws and relayouts. Invalidation also calls reset before redrawing.
 */
package com.normenix.reader.ui.custom;

import android.database.DataSetObserver;

class MyHorizontalDataObserver extends DataSetObserver {
	
	final MyHorizontalListView adt;
	
	MyHorizontalDataObserver(MyHorizontalListView horizontalListView) {
		this.adt = horizontalListView;
	}

	@Override
	public void onChanged() {
		adt.dataChanged = true;
		adt.layoutReady = false;
		adt.refreshState();
		adt.invalidate();
		adt.requestLayout();
	}

	@Override
	public void onInvalidated() {
		adt.layoutReady = false;
		adt.refreshState();
		adt.reset();
		adt.invalidate();
		adt.requestLayout();
	}
}
