/*
 * Dialog button handler that closes the dialog whichever button was pressed.
 */
package com.normenix.reader.ui;

import android.content.DialogInterface;

// 关闭对话框
class AmountChoiceDismissListener implements DialogInterface.OnClickListener {
	final Recharge_Amount_Choice_Act activity;

	AmountChoiceDismissListener(Recharge_Amount_Choice_Act act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is ignored, so every button wired to this listener behaves the same.
		dialog.dismiss();
	}
}
