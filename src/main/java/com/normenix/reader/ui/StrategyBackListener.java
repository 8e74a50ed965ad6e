/*
 * Back button for Strategy_Act. It finishes the screen and applies the tran_pre_in and
 * tran_pre_out exit animations.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class StrategyBackListener implements View.OnClickListener {
	final Strategy_Act activity;

	StrategyBackListener(Strategy_Act strategy_Act) {
		this.activity = strategy_Act;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
		this.activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
	}
}
