/*
 * Handles a tap on an amount tile. It reads the tile's text, strips the currency suffix into
 * rechargeAmount and highlights the tile. It then either updates the pay button or, for the
 * seventh tile, opens a dialog for a custom amount.
 */
package com.normenix.reader.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.normenix.reader.R;
import com.normenix.reader.ui.dialog.AmountSelectDialog;

// 被点中了一项.
class AmountItemClickListener implements AdapterView.OnItemClickListener {
	final Recharge_Amount_Choice_Act activity;

	AmountItemClickListener(Recharge_Amount_Choice_Act act) {
		activity = act;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextView moneyView = (TextView) view.findViewById(R.id.money_tv);
		// replace removes every occurrence of the suffix, not only a trailing one.
		activity.rechargeAmount = moneyView.getText().toString().trim()
				.replace("\u5143", "");
		activity.amountAdapter.setSelectedIndex(position);
		activity.amountAdapter.notifyDataSetChanged();
		// Position 6 opens the dialog, and the pay button is then set by AmountDialogPickListener
		// once a value is picked; until then rechargeAmount holds that tile's own text.
		if (position == 6) {
			// 弹出一个自定义窗口
			AmountSelectDialog popupDialog = new AmountSelectDialog(activity,
					R.style.Dialog, new AmountDialogPickListener(this));
			popupDialog.show();
		} else {
			activity.payButton.setText("\u7acb\u5373\u652f\u4ed8\uff1a" + activity.rechargeAmount + "\u5143");
		}
	}
}
