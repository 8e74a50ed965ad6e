/*
 * Touch listener that passes each touch event straight to the MyHorizontalListView's
 * gestureDetector and returns whether the detector consumed it.
 */
package com.normenix.reader.ui.custom;

import android.view.MotionEvent;
import android.view.View;

class MyHorizontalTouchListener implements View.OnTouchListener {

	final MyHorizontalListView adt;
	
	MyHorizontalTouchListener(MyHorizontalListView horizontalListView) {
		this.adt = horizontalListView;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return adt.gestureDetector.onTouchEvent(event);
	}

}
