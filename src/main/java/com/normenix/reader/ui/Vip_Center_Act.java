/*
 * VIP center screen that sets its layout, configures the shared title bar through MainBaseActivity
 * helpers with its own back listener, and reports resume and pause to MobclickAgent.
 */
package com.normenix.reader.ui;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.normenix.reader.R;

public class Vip_Center_Act extends MainBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_center_layout);
		// initPage must follow setContentView, because initViews looks up views in that layout.
		initPage();
		setupData();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); 
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); 
	}
	private void setupData() {
	}

	private void initPage() {
		initViews();
		setTitleText("");
		setTopRightVisible(true);
		setTopRightVisible(true);
		setRightTitleVisible(true);
		setLeftClickListener(new VipCenterBackClickListener(this));
	}
}
