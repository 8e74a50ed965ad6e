/*
 * Writes the checkbox state into the activity's agreed flag on each toggle, keeping the flag in
 * step with the box after any change.
 */
package com.normenix.reader.ui;

import android.widget.CompoundButton;

class UserPhoneCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final UserPhoneRegister_Act activity;

	UserPhoneCheckedListener(UserPhoneRegister_Act userPhoneRegister_Act) {
		this.activity = userPhoneRegister_Act;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		this.activity.agreed = isChecked;
	}
}
