/*
 * Shows the about screen: the app's version name, a customer-service row that starts a phone call
 * to a number from resources, and a link that opens the website URL from resources. onCreate sets
 * the layout, configures the title bar through base-class helpers, finds the views and makes this
 * activity their click listener, then fills in the version. onResume and onPause report the
 * session to the Umeng analytics agent.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normenix.reader.R;
import com.normenix.reader.util.NetworkHelper;

public class About_Act extends MainBaseActivity {

	private TextView versionTextView;
	private RelativeLayout customerServiceLayout;
	private TextView websiteTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initUi();
		// Must run before the version text is set, because it assigns versionTextView.
		bindViews();
		// 设置版本信息
		versionTextView.setText("版本：" + NetworkHelper.getVersionName(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 客服电话 **/
		case R.id.about_customer_service_rl:
			String phoneNum = getResources().getString(R.string.about_customer_service_tel);
			// ACTION_CALL places the call directly instead of only opening the dialer.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
			startActivity(intent);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			break;
		/** 官网 **/
		case R.id.about_website_tv:
			Uri uri = Uri.parse(getResources().getString(R.string.about_website_url));
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call so each visible period of this screen is counted once.
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	private void bindViews() {
		versionTextView = (TextView) findViewById(R.id.app_version_name_tv);
		customerServiceLayout = (RelativeLayout) findViewById(R.id.about_customer_service_rl);
		websiteTextView = (TextView) findViewById(R.id.about_website_tv);

		// Both views route to onClick above, which tells them apart by view id.
		customerServiceLayout.setOnClickListener(this);
		websiteTextView.setOnClickListener(this);
	}

	private void initUi() {
		initViews();
		setTitleText("关于");
		setTopRightVisible(true);
		setRightTitleVisible(true);
		// The left title button is handled by an AboutFinishListener that is given this activity.
		setLeftClickListener(new AboutFinishListener(this));
	}
}
