/*
 * Shows the logged-in user's account data read from AppContext, with no network request. Nickname,
 * grade, balance, score and read points appear as stored, while phone and email go through
 * IdFormatUtil formatters, and each of those two rows is hidden when its stored value is the empty
 * string.
 */
package com.normenix.reader.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.util.IdFormatUtil;

public class User_Infor_Act extends MainBaseActivity {

	private TextView userNumTv, nickNameTv, emailTv, phoneTv, gradeTv,
			balanceTv, scoreTv, readPointTv;
	private LinearLayout emailLayout, phoneLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_center_layout);
		initActionBar();
		setupViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	private void setupViews() {
		userNumTv = (TextView) findViewById(R.id.userNum_tv);
		nickNameTv = (TextView) findViewById(R.id.nickName_tv);
		emailTv = (TextView) findViewById(R.id.email_tv);
		phoneTv = (TextView) findViewById(R.id.phone_tv);
		gradeTv = (TextView) findViewById(R.id.grade_tv);
		balanceTv = (TextView) findViewById(R.id.balance_tv);
		scoreTv = (TextView) findViewById(R.id.score_tv);
		readPointTv = (TextView) findViewById(R.id.readpoint_tv);
		emailLayout = (LinearLayout) findViewById(R.id.email_ll);
		phoneLayout = (LinearLayout) findViewById(R.id.phone_ll);

		// The displayed uid is run through IdFormatUtil.formatId, not shown as stored.
		String userId = IdFormatUtil.formatId(AppContext.getString("uid"));
		userNumTv.setText(userId);
		nickNameTv.setText(AppContext.getString("username"));
		// These four values are shown exactly as stored, with no formatting.
		gradeTv.setText(AppContext.getString("ranklv"));
		balanceTv.setText(AppContext.getString("money"));
		scoreTv.setText(AppContext.getString("score"));
		readPointTv.setText(AppContext.getString("readpoint"));
		// Only an exact "" hides the row; a null from AppContext does not equal "" and is passed
		// to formatPhone.
		if (!"".equals(AppContext.getString("phone"))) {
			String phone = IdFormatUtil
					.formatPhone(AppContext.getString("phone"));
			phoneTv.setText(phone);
		} else {
			phoneLayout.setVisibility(View.GONE);
		}

		// Same rule for email: an empty stored value sets the whole row to GONE, so it takes no
		// space.
		if (!"".equals(AppContext.getString("email"))) {
			String email = IdFormatUtil
					.formatEmail(AppContext.getString("email"));
			emailTv.setText(email);
		} else {
			emailLayout.setVisibility(View.GONE);
		}
	}

	private void initActionBar() {
		initViews();
		setTitleText("个人资料");
		setTopRightVisible(true);
		setTopRightVisible(true);
		setRightTitleVisible(true);
		setLeftClickListener(new UserInforBackClickListener(this));
	}

}
