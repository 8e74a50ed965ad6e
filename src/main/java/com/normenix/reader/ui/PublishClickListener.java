/*
 * Send button: validation and submission are left entirely to the activity's validateAndSubmit.
 */
package com.normenix.reader.ui;

import android.view.View;

// 发送按钮
class PublishClickListener implements View.OnClickListener {
	final Published_Comments_Act activity;

	PublishClickListener(Published_Comments_Act act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.validateAndSubmit();
	}
}
