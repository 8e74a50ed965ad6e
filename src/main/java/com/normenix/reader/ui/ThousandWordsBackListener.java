/*
 * Back button for Thousand_Words_Minute_Act. It finishes the screen and plays the tran_pre_in and
 * tran_pre_out exit animations.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class ThousandWordsBackListener implements View.OnClickListener {
	final Thousand_Words_Minute_Act activity;

	ThousandWordsBackListener(Thousand_Words_Minute_Act thousand_Words_Minute_Act) {
		this.activity = thousand_Words_Minute_Act;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
		this.activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
	}
}
