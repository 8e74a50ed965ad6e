/*
 * Shows a spinner with an animated image and a message. The view is built in show rather than in
 * onCreate, so each show inflates a fresh layout. Each show starts the frame animation and sets
 * the message from the constructor. It then installs a LoadingCancelListener, which dismisses the
 * dialog on cancel.
 */
package com.normenix.reader.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normenix.reader.R;

public class LoadingDialog extends Dialog {
	private Context context;
	private String message;

	public LoadingDialog(Context context) {
		super(context);
		this.context = context;
	}

	public LoadingDialog(Context context, int theme, String message) {
		super(context, theme);
		this.context = context;
		this.message = message;
	}

	public LoadingDialog(Context context, int theme, int offRingId) {
		super(context, theme);
		this.context = context;
	}

	public LoadingDialog(Activity context, int theme, int offRingId) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void show() {
		// super.show runs first, so onCreate has already completed before the content view is
		// replaced below.
		super.show();
		View mView = LayoutInflater.from(this.context).inflate(
				R.layout.dialog_loading_anim_layout, null);
		TextView progressContent = (TextView) mView
				.findViewById(R.id.progressContent);
		ImageView pgroView = (ImageView) mView.findViewById(R.id.anim_iv);
		pgroView.setBackgroundResource(R.drawable.dialog_loading_animation);
		AnimationDrawable animDra = (AnimationDrawable) pgroView
				.getBackground();
		// The background has to be set before getBackground is called, and it must be an
		// AnimationDrawable for this cast to succeed.
		animDra.start();
		progressContent.setText(message);
		setContentView(mView);
		setOnCancelListener(new LoadingCancelListener(LoadingDialog.this));
	}

}
