/*
 * Shows a two-button prompt with a caller-supplied message and reports the user's choice to an
 * AttentionListener. The constructor stores the text and the listener. onCreate sets the layout
 * and binds both buttons to this dialog. It sets the message only after initViews, because
 * infoView is looked up there. Each button reports its code and then dismisses the dialog.
 */
package com.normenix.reader.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.normenix.reader.R;

public class AttentionDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Context context;
	private String info;
	private Button cancelButton, okButton;
	private TextView infoView;
	private AttentionListener listener;

	public AttentionDialog(Context context, int theme, String info,
			AttentionListener listener) {
		super(context, theme);
		this.context = context;
		this.info = info;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_attention_dialog_layout);
		initViews();
		infoView.setText(info);
	}

	private void initViews() {
		cancelButton = (Button) this.findViewById(R.id.cancle_btn);
		okButton = (Button) this.findViewById(R.id.ok_btn);
		infoView = (TextView) this.findViewById(R.id.info_tv);
		this.cancelButton.setOnClickListener(this);
		this.okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_btn:
			// Cancel reports 0 and OK reports 1. The listener runs before dismiss, so it is called
			// while the dialog is still showing.
			listener.onChoice(0);
			AttentionDialog.this.dismiss();
			break;
		case R.id.ok_btn:
			listener.onChoice(1);
			AttentionDialog.this.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Receives 0 for cancel or 1 for OK. onClick calls it without a null check, so the constructor
	 * must be given a listener.
	 */
	public static interface AttentionListener {
		public void onChoice(int result);
	}
}
