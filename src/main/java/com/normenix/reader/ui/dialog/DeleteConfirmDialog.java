/*
 * Shows a confirmation with a caller-supplied message and button labels. It reports true for OK or
 * false for cancel to a ConfirmListener, then dismisses. The full constructor supplies the texts
 * and the listener. onCreate writes those texts into the views and binds both buttons to this
 * dialog.
 */
package com.normenix.reader.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.normenix.reader.R;

public class DeleteConfirmDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Context context;
	private String message, cancelText, okText;
	private Button cancelButton, okButton;
	private TextView deleteTextView;
	/**
	 * Public, so a caller of the one-argument constructor can set it. onClick calls it without a
	 * null check, so it must be set before any button is pressed.
	 */
	public ConfirmListener listener;

	public DeleteConfirmDialog(Context context) {
		super(context);
		this.context = context;
	}

	public DeleteConfirmDialog(Context context, int theme, String message,
			String cancelText, String okText, ConfirmListener listener) {
		super(context, theme);
		this.context = context;
		this.message = message;
		this.cancelText = cancelText;
		this.okText = okText;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cancelButton = (Button) findViewById(R.id.cancle_bt);
		okButton = (Button) findViewById(R.id.ok_bt);
		deleteTextView = (TextView) findViewById(R.id.delete_tv);
		deleteTextView.setText(message);
		cancelButton.setText(cancelText);
		okButton.setText(okText);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_bt:
			listener.onChoice(false);
			dismiss();
			break;
		case R.id.ok_bt:
			listener.onChoice(true);
			dismiss();
			break;
		default:
			break;
		}
	}

	public interface ConfirmListener {
		public void onChoice(boolean result);
	}
}
