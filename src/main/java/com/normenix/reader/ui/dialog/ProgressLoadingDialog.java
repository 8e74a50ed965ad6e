/*
 * Shows a message-only loading dialog with no animation. Like LoadingDialog, it builds its view in
 * show, inflating a fresh layout each time. It sets the message from the constructor and installs
 * a ProgressCancelListener.
 */
package com.normenix.reader.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.normenix.reader.R;

public class ProgressLoadingDialog extends Dialog {
	private Context context;
	private String message;
	public ProgressLoadingDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ProgressLoadingDialog(Context context, int theme, String message) {
		super(context, theme);
		this.context = context;
		this.message = message;
	}

	public ProgressLoadingDialog(Context context, int theme, int offRingId) {
		super(context, theme);
		this.context = context;
	}

	public ProgressLoadingDialog(Activity context, int theme, int offRingId) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void show() {
		// Calling super.show first lets onCreate run before the inflated view replaces the
		// content.
		super.show();
		View mView = LayoutInflater.from(context).inflate(
				R.layout.loading_self_progress, null);
		TextView progressContent = (TextView) mView
				.findViewById(R.id.progressContent);
		progressContent.setText(message);
		setContentView(mView);
		
		setOnCancelListener(new ProgressCancelListener(ProgressLoadingDialog.this));
	}

}
