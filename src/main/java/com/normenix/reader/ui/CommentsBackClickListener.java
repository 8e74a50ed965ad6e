/*
 * Closes the comment detail screen when the back view is clicked, playing the tran_pre animations.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class CommentsBackClickListener implements View.OnClickListener {
	final Comments_Detail_Act activity;

	CommentsBackClickListener(Comments_Detail_Act comments_detail_act) {
		activity = comments_detail_act;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		// Called straight after finish so that the animation applies to this screen's closing
		// transition.
		activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
	}
}
