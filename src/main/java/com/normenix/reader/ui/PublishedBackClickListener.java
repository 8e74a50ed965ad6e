/*
 * Back button on the comment screen: it finishes the activity and replaces the default transition
 * with the backward slide animations.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

// 返回按钮.
class PublishedBackClickListener implements View.OnClickListener {
	final Published_Comments_Act activity;

	PublishedBackClickListener(Published_Comments_Act act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.tran_pre_in,
				R.anim.tran_pre_out);
	}
}
