/*
 * Sends the user to the recharge screen when the balance is too low. OK starts Recharge_Act from
 * the host activity with the forward transition. Every button, OK included, then dismisses the
 * dialog.
 */
package com.normenix.reader.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.normenix.reader.R;
import com.normenix.reader.ui.Recharge_Act;

public class LowBalanceDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Button okButton, cancelButton;
	private Activity activity;

	public LowBalanceDialog(Context context, int theme) {
		super(context, theme);
		// The context is cast at construction. A non-Activity context throws ClassCastException
		// here rather than at the click.
		this.activity = (Activity) context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_dialog_layout);
		initViews();
	}

	private void initViews() {
		okButton = (Button) findViewById(R.id.ok_btn);
		cancelButton = (Button) findViewById(R.id.cancle_btn);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_btn:
			Intent it = new Intent(activity, Recharge_Act.class);
			activity.startActivity(it);
			activity.overridePendingTransition(R.anim.tran_next_in,
					R.anim.tran_next_out);
			break;
		default:
			break;
		}

		this.dismiss();

	}
}
