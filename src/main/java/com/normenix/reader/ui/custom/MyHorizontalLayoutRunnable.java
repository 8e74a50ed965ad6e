/*
 * Runnable that, when run, asks the MyHorizontalListView it was built with for a new layout pass.
 */
package com.normenix.reader.ui.custom;

class MyHorizontalLayoutRunnable implements Runnable {

	final MyHorizontalListView adt;

	MyHorizontalLayoutRunnable(MyHorizontalListView horizontalListView) {
		this.adt = horizontalListView;
	}

	public void run() {
		adt.requestLayout();
	}

}
