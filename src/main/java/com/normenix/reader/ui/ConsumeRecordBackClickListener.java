/*
 * Closes the consumption record screen when the back view is clicked, playing the tran_pre
 * animations.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class ConsumeRecordBackClickListener implements View.OnClickListener {
	final Consume_Record_Act activity;

	ConsumeRecordBackClickListener(Consume_Record_Act consume_record_act) {
		activity = consume_record_act;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		// Called straight after finish so that the animation applies to this screen's closing
		// transition.
		activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
	}
}
