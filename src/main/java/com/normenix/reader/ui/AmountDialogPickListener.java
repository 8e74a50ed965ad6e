/*
 * Receives the custom amount chosen in the pop-up dialog and writes it to both the pay button
 * label and the activity's rechargeAmount. This replaces the value that the tile click stored
 * before the dialog opened.
 */
package com.normenix.reader.ui;

import com.normenix.reader.ui.dialog.AmountSelectDialog;

class AmountDialogPickListener implements AmountSelectDialog.AmountDialogSelectListener {
	final AmountItemClickListener parent;

	AmountDialogPickListener(AmountItemClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onAmountSelected(String amount) {
		parent.activity.payButton.setText("\u7acb\u5373\u652f\u4ed8\uff1a" + amount + "\u5143");
		parent.activity.rechargeAmount = amount;
	}
}
