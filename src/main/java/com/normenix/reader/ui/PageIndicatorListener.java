/*
 * Moves the gallery's page dot to the selected item. The child of findGalleryDots at the new
 * position gets the filled drawable, the child at findGalleryCount gets the empty one, and
 * findGalleryCount then records the new position. Each dot child is cast to ImageView.
 */
package com.normenix.reader.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.normenix.reader.R;

class PageIndicatorListener implements AdapterView.OnItemSelectedListener {
	final MainActivity activity;

	PageIndicatorListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		View newCurView = activity.findGalleryDots.getChildAt(position);
		View oldCurView = activity.findGalleryDots.getChildAt(activity.findGalleryCount);
		// If either child is missing, nothing changes, and findGalleryCount keeps its old value.
		if (newCurView != null && oldCurView != null) {
			ImageView newImg = (ImageView) newCurView;
			ImageView oldImg = (ImageView) oldCurView;
			// Empty is set before point, so reselecting the current position leaves its dot
			// filled.
			oldImg.setBackgroundResource(R.drawable.yuandian_empty);
			newImg.setBackgroundResource(R.drawable.yuandian_point);
			activity.findGalleryCount = position;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
