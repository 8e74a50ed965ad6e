/*
 * Shows a message with OK and cancel buttons. It reports the choice to a ConfirmListener as 1 for
 * OK or 0 for cancel, then dismisses itself.
 */
package com.normenix.reader.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.normenix.reader.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private Button okButton, cancelButton;
	private TextView infoView;
	private ConfirmListener listener;
	private String message;

	public ConfirmDialog(Context context, int theme, String message,
			ConfirmListener listener) {
		super(context, theme);
		this.context = context;
		this.message = message;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention_dialog_layout);
		initViews();
		// Must follow initViews, since infoView stays null until it is found.
		infoView.setText(message);
	}

	private void initViews() {
		cancelButton = (Button) findViewById(R.id.cancle_btn);
		okButton = (Button) findViewById(R.id.ok_btn);
		infoView = (TextView) findViewById(R.id.info_tv);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_btn:
			// The listener is called before dismiss. A null listener would throw here on either
			// button.
			listener.onResult(1);
			dismiss();
			break;
		case R.id.cancle_btn:
			listener.onResult(0);
			dismiss();
			break;
		default:
			break;
		}
	}

	public interface ConfirmListener {
		void onResult(int result);
	}
}
