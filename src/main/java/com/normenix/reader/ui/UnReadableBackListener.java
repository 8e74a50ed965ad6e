/*
 * Back button for UnReadable_Act. It finishes the screen, then sets the tran_pre_in and
 * tran_pre_out exit animations.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class UnReadableBackListener implements View.OnClickListener {
	final UnReadable_Act activity;

	UnReadableBackListener(UnReadable_Act unReadable_Act) {
		this.activity = unReadable_Act;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
		this.activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
	}
}
