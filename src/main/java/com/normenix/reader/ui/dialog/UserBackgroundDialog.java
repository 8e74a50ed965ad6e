/*
 * A confirm dialog about setting the user background, over its own layout. Each button sends a
 * string flag to BackgroundCallback and then closes the dialog, so the caller hears about both
 * outcomes.
 */
package com.normenix.reader.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.normenix.reader.R;

public class UserBackgroundDialog extends Dialog implements
		View.OnClickListener {

	private Context context;
	private Button cancelBtn;
	private Button okBtn;
	private BackgroundCallback callback;

	public UserBackgroundDialog(Context context, int theme,
			BackgroundCallback callback) {
		super(context, theme);
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_userbg_dialog_layout);
		bindViews();
	}

	private void bindViews() {
		cancelBtn = (Button) findViewById(R.id.cancle_btn);
		okBtn = (Button) findViewById(R.id.ok_btn);
		cancelBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_btn:
			// Cancel reports "0" and confirm reports "1", both as strings. Each is sent before
			// dismiss.
			callback.onChoose("0");
			dismiss();
			break;
		case R.id.ok_btn:
			callback.onChoose("1");
			dismiss();
			break;
		}
	}

	/**
	 * Unlike StationMsgDialog, cancel is reported too, so the caller should handle both "0" and
	 * "1".
	 */
	public interface BackgroundCallback {
		public void onChoose(String flag);
	}

}
