/*
 * A three-option picker for the user's sex. The current code is shown by making only its row's
 * check icon visible. A tap closes the dialog and reports the tapped row's label to the
 * ValueCallback. The caller's code string picks the initial mark, and the result goes back as
 * display text, not as a code.
 */
package com.normenix.reader.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.normenix.reader.R;
import com.normenix.reader.ui.callbacks.ValueCallback;

public class SexChooseDialog extends Dialog implements OnClickListener {
	Context context;
	ValueCallback callback;

	/**
	 * View
	 */
	private ImageView maleIcon;
	private ImageView femaleIcon;
	private ImageView secretIcon;
	private RelativeLayout maleLayout;
	private RelativeLayout femaleLayout;
	private RelativeLayout secretLayout;

	/**
	 * The constructor always overwrites this default.
	 */
	private String sexCode = "2";

	public SexChooseDialog(Context context, int theme,
			ValueCallback callback, String sexCode) {
		super(context, theme);
		this.context = context;
		this.sexCode = sexCode;
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_sex_dialog);
		bindViews();
		// Must run after bindViews, since it touches the icon views.
		showSelected(sexCode);
	}

	// "0" secret, "1" male, "2" female
	private void showSelected(String sexCode) {
		// All three marks are hidden first, so a code outside "0", "1" and "2" leaves none shown.
		maleIcon.setVisibility(View.GONE);
		femaleIcon.setVisibility(View.GONE);
		secretIcon.setVisibility(View.GONE);
		if (sexCode.equals("0")) {
			secretIcon.setVisibility(View.VISIBLE);
		} else if (sexCode.equals("1")) {
			maleIcon.setVisibility(View.VISIBLE);
		} else if (sexCode.equals("2")) {
			femaleIcon.setVisibility(View.VISIBLE);
		}

	}

	private void bindViews() {
		maleIcon = (ImageView) findViewById(R.id.user_choose_male_img);
		femaleIcon = (ImageView) findViewById(R.id.user_choose_female_img);
		secretIcon = (ImageView) findViewById(R.id.user_choose_sex_secret_img);
		maleLayout = (RelativeLayout) findViewById(R.id.user_male_rl);
		femaleLayout = (RelativeLayout) findViewById(R.id.user_female_rl);
		secretLayout = (RelativeLayout) findViewById(R.id.user_sex_secret_rl);
		maleLayout.setOnClickListener(this);
		femaleLayout.setOnClickListener(this);
		secretLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_male_rl:
			// Dismiss runs before the callback here, unlike the other dialogs in this package.
			// Each branch passes the same second argument, 3, alongside the label.
			dismiss();
			callback.onValueChanged("男", 3);
			break;
		case R.id.user_female_rl:
			dismiss();
			callback.onValueChanged("女", 3);
			break;
		case R.id.user_sex_secret_rl:
			dismiss();
			callback.onValueChanged("保密", 3);
			break;

		}
	}

}
