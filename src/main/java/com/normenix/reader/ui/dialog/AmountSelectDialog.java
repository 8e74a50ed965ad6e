/*
 * Reuses a text-edit dialog layout, retitled and limited to digits. The views exist only after
 * onCreate runs on the first show. The listener given at construction receives the text before the
 * dialog closes.
 */
package com.normenix.reader.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.normenix.reader.R;

/**
 * Asks for a recharge amount of the user's own ("其他金额"). OK hands the typed amount in yuan,
 * trimmed, to the listener; both buttons close the dialog.
 */
public class AmountSelectDialog extends Dialog implements View.OnClickListener {

	private AmountDialogSelectListener listener;
	private EditText amountEt;

	public AmountSelectDialog(Context context, int theme,
			AmountDialogSelectListener listener) {
		super(context, theme);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_edit_information_dialog);
		TextView titleTv = (TextView) findViewById(R.id.user_type_tv);
		amountEt = (EditText) findViewById(R.id.user_infor_et);
		Button cancelBtn = (Button) findViewById(R.id.cancle_btn);
		Button okBtn = (Button) findViewById(R.id.ok_btn);
		titleTv.setText("其他金额");
		// TYPE_CLASS_NUMBER asks for a numeric keyboard; an empty field still reaches the listener
		// as an empty string when OK is tapped.
		amountEt.setInputType(InputType.TYPE_CLASS_NUMBER);
		cancelBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_btn:
			dismiss();
			break;
		case R.id.ok_btn:
			// The listener runs before dismiss, so it sees the dialog still showing; typed " 50 "
			// arrives as "50".
			listener.onAmountSelected(amountEt.getText().toString().trim());
			dismiss();
			break;
		}
	}

	public interface AmountDialogSelectListener {
		void onAmountSelected(String amount);
	}
}
