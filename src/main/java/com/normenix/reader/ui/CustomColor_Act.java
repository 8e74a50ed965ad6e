/*
 * Lets the user set the reader's background and font colours. onCreate loads both from AppContext,
 * and bindViews paints a swatch for each and fills two hex fields before attaching text watchers.
 * The OK button writes the current bgColor and fontColor back under the same keys and returns
 * result 8001, while cancel closes without writing.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;

public class CustomColor_Act extends MainBaseActivity implements
		View.OnClickListener {
	private EditText bgColorEt;
	private EditText fontColorEt;
	private Button okButton;
	private Button cancelButton;
	ImageView fontColorIv;
	ImageView bgColorIv;

	int bgColor;
	int fontColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_color);
		// The keys must match the ones onClick writes; the second argument is only used when
		// nothing is stored yet.
		bgColor = AppContext.getInt("bgColor", -789517);
		fontColor = AppContext.getInt("fontColor", -16777216);
		// Must run after both colours are loaded, since it paints the swatches and fills the
		// fields from them.
		bindViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	private void bindViews() {
		bgColorEt = (EditText) findViewById(R.id.bg_color_et);
		fontColorEt = (EditText) findViewById(R.id.font_color_et);
		bgColorIv = (ImageView) findViewById(R.id.bg_color_iv);
		fontColorIv = (ImageView) findViewById(R.id.font_color_iv);
		okButton = (Button) findViewById(R.id.ok_bt);
		cancelButton = (Button) findViewById(R.id.cancle_bt);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		bgColorIv.setBackgroundColor(bgColor);
		fontColorIv.setBackgroundColor(fontColor);

		// 去掉透明度部分,只显示RGB
		String bgColorStr = Integer.toHexString(bgColor);
		// For an int with the top byte set, toHexString gives eight digits, so dropping two leaves
		// the six RGB digits; for example 0xFF336699 becomes "ff336699" and then "336699".
		bgColorStr = bgColorStr.substring(2, bgColorStr.length());
		bgColorEt.setText(bgColorStr);

		String fontColorStr = Integer.toHexString(fontColor);
		fontColorStr = fontColorStr.substring(2, fontColorStr.length());
		fontColorEt.setText(fontColorStr);

		// The watchers are attached after setText, so filling the fields above does not fire them.
		bgColorEt.addTextChangedListener(new BgColorWatcher(this));
		fontColorEt.addTextChangedListener(new FontColorWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_bt:
			// Saves whatever bgColor and fontColor hold at click time; cancel below discards them
			// by finishing without writing.
			AppContext.putInt("fontColor", fontColor);
			AppContext.putInt("bgColor", bgColor);
			setResult(8001, new Intent(this, NovelPager_Act.class));
			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			break;
		case R.id.cancle_bt:
			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			break;
		}

	}
}
