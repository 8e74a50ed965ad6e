/*
 * Closes Ten_Pay_Html_Act on click. The transition is set right after finish() so the backward
 * slide is used.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class TenPayBackListener implements View.OnClickListener {
	final Ten_Pay_Html_Act activity;

	TenPayBackListener(Ten_Pay_Html_Act ten_Pay_Html_Act) {
		this.activity = ten_Pay_Html_Act;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
		this.activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
	}
}
