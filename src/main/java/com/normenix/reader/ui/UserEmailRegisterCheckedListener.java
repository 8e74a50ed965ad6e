/*
 * Copies the agreement checkbox state into the activity's agreed flag on each toggle, so after any
 * change the flag matches the box.
 */
package com.normenix.reader.ui;

import android.widget.CompoundButton;

class UserEmailRegisterCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final UserEmailRegister_Act activity;

	UserEmailRegisterCheckedListener(UserEmailRegister_Act userEmailRegister_Act) {
		this.activity = userEmailRegister_Act;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		this.activity.agreed = isChecked;
	}
}
