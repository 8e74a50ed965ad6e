/*
 * A two-button confirm dialog over its own layout. Confirm sends 1 to StationMsgCallback and
 * closes. Cancel only closes, so the caller hears only about confirmation.
 */
package com.normenix.reader.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.normenix.reader.R;

public class StationMsgDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private Button cancelBtn;
	private Button okBtn;
	private StationMsgCallback callback;

	public StationMsgDialog(Context context, int theme,
			StationMsgCallback callback) {
		super(context, theme);
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_station_msg_dialog_layout);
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
			dismiss();
			break;
		case R.id.ok_btn:
			// 1 is the only value this dialog ever passes.
			callback.onChoose(1);
			dismiss();
			break;
		}
	}

	/**
	 * The caller needs no branch for other values, because this dialog sends only 1.
	 */
	public interface StationMsgCallback {
		public void onChoose(int i);
	}

}
