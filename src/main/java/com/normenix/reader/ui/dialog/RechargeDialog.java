/*
 * A notice dialog that shows a message and offers to open the recharge screen. The confirm button
 * starts Recharge_Act with a slide transition, and any click then dismisses the dialog. The
 * context must be an Activity, because the transition call casts it.
 */
package com.normenix.reader.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler;
import com.normenix.reader.R;
import com.normenix.reader.ui.Recharge_Act;

public class RechargeDialog extends Dialog implements OnClickListener {
	private String message;
	private TextView messageTv;
	private Button cancelBtn;
	private Context context;
	private Button okBtn;
	private HttpHandler helper;
	private TextView titleTv;

	public RechargeDialog(Context context, int theme, String message) {
		super(context, theme);
		this.context = context;
		this.message = message;
	}

	/**
	 * With this constructor, or the three-argument one, message stays null, and TextView shows
	 * null as empty text.
	 */
	public RechargeDialog(Context context) {
		super(context);
		this.context = context;
	}

	public RechargeDialog(Context context, int theme, int win_ver) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These ids are looked up in the dialog's current content view, which this class does not
		// set itself.
		messageTv = (TextView) this.findViewById(R.id.delete_tv);
		cancelBtn = (Button) this.findViewById(R.id.cancle_bt);
		titleTv = (TextView) this.findViewById(R.id.info_tv);
		okBtn = (Button) this.findViewById(R.id.ok_bt);
		okBtn.setText("充值");
		messageTv.setText(message);
		titleTv.setText("提示");
		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	protected static final String TAG = "Delete_Author_Dialog";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_bt:
			// Launching from the stored context, not the dialog, so the new screen sits on the
			// caller's task.
			Intent intent = new Intent(context, Recharge_Act.class);
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(
					R.anim.tran_next_in, R.anim.tran_next_out);
			break;
		}
		// Placed after the switch so both confirm and cancel close the dialog.
		RechargeDialog.this.dismiss();
	}

}
