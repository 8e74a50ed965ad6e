/*
 * A dialog for editing the personal signature. The field is prefilled with the current text, and
 * confirming passes the field's contents to SignatureCallback. Cancel closes without a callback.
 */
package com.normenix.reader.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.normenix.reader.R;

public class SignatureEditDialog extends Dialog implements View.OnClickListener {

	Context context;
	SignatureCallback callback;
	String initialText;

	private Button okBtn;
	private Button cancelBtn;
	private TextView titleTv;
	private EditText inputEt;

	public SignatureEditDialog(Context context, int theme,
			String signature, SignatureCallback callback) {
		super(context, theme);
		this.context = context;
		this.callback = callback;
		this.initialText = signature;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_edit_information_dialog);
		bindViews();
		// Prefilled only after bindViews has assigned inputEt.
		inputEt.setText(initialText);
	}

	private void bindViews() {
		titleTv = (TextView) findViewById(R.id.user_type_tv);
		inputEt = (EditText) findViewById(R.id.user_infor_et);
		cancelBtn = (Button) findViewById(R.id.cancle_btn);
		okBtn = (Button) findViewById(R.id.ok_btn);
		cancelBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		titleTv.setText("个性签名");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_btn:
			dismiss();
			break;
		case R.id.ok_btn:
			// The text is passed exactly as typed, untrimmed and possibly empty, since no check
			// runs before the callback.
			callback.onChoose(inputEt.getText().toString());
			// Closing after the callback lets the caller read the value while the dialog is still
			// up.
			dismiss();
			break;
		}
	}

	public interface SignatureCallback {
		public void onChoose(String signature);
	}

}
