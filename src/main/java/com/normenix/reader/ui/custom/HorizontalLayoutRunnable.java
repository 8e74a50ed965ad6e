/*
 * Runnable that, when run, asks the HorizontalListView it was built with for a new layout pass.
 */
package com.normenix.reader.ui.custom;

class HorizontalLayoutRunnable implements Runnable {

	final HorizontalListView adt;

	HorizontalLayoutRunnable(HorizontalListView horizontalListView) {
		this.adt = horizontalListView;
	}

	public void run() {
		adt.requestLayout();
	}

}
