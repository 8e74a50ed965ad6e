/*
 * Collects a feedback text from a signed-in user and posts it, together with the device model and
 * OS release, to the configured feedback URL. onCreate reads the stored uid, binds the input and
 * the submit button, and fills deviceInfo before any click can arrive. onClick checks the network
 * first, then the uid, then that the trimmed text is not blank, and only then calls
 * submitFeedback. submitFeedback shows a cancelable loading dialog and sends a POST whose callback
 * receives this activity. dismissLoadingDialog is package-visible and clears the dialog field.
 */
package com.normenix.reader.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.ToastUtil;

/** 反馈页面 */
public class FeedBack_Act extends MainBaseActivity {

	/**
	 * Null only until bindViews runs from onCreate; onClick reads its trimmed text.
	 */
	private EditText feedbackInput;
	private Button submitButton;
	/**
	 * Set by showLoadingDialog and reset to null by dismissLoadingDialog.
	 */
	LoadingDialog loadingDialog;
	/**
	 * Model and release joined by three spaces, so a model "X1" on release "9" gives "X1   9";
	 * stays null if collectDeviceInfo throws.
	 */
	private String deviceInfo;
	/**
	 * Read once in onCreate, so a login made while this screen is open is not seen here until the
	 * activity is created again.
	 */
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be in place before initToolbar and bindViews, because both look up views
		// in it.
		setContentView(R.layout.activity_feedback_layout);
		initToolbar();
		uid = AppContext.getString("uid");
		bindViews();
		collectDeviceInfo();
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

	/**
	 * Only the submit button is wired to this listener; every other id falls to the default branch
	 * and does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			boolean isConnected = isNetworkConnected();
			if (isConnected) {
				// The empty test comes first, but "".equals(null) is false, so a null uid still
				// reaches the null test without throwing.
				if ("".equals(uid) || uid == null) {
					// 未登录状态.
					ToastUtil.show(this, getResources().getString(R.string.login_toast), Toast.LENGTH_SHORT);
					return;
				}
				// Trimming makes whitespace-only input count as empty, so "   " shows the prompt
				// instead of being sent.
				if (!"".equals(feedbackInput.getText().toString().trim())) {
					submitFeedback();
				} else {
					ToastUtil.show(this, "请输入您要反馈的内容！", Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtil.show(this, R.string.network_error, Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new HttpUtils per call and sends four body fields; the content is trimmed again
	 * here, so the text sent is the same text onClick checked.
	 */
	private void submitFeedback() {
		showLoadingDialog();
		// 提交反馈信息
		HttpUtils requester = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
		params.addBodyParameter("device", deviceInfo);
		params.addBodyParameter("content", feedbackInput.getText().toString().trim());
		requester.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().feedbackUrl, params, new FeedBackCallback(this));
	}

	/**
	 * Creates a new dialog each time and overwrites the field; being cancelable, it can be closed
	 * with the back key while the field still refers to it.
	 */
	private void showLoadingDialog() {
		loadingDialog = new LoadingDialog(this, R.style.Dialog, "正在加载中");
		loadingDialog.show();
		loadingDialog.setCancelable(true);
	}

	/**
	 * The null check plus the reset make a second call do nothing.
	 */
	final void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/** 收集设备信息 */
	private void collectDeviceInfo() {
		try {
			deviceInfo = android.os.Build.MODEL + "   " + android.os.Build.VERSION.RELEASE;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindViews() {
		feedbackInput = (EditText) findViewById(R.id.feedback_content);
		submitButton = (Button) findViewById(R.id.submit_btn);
		submitButton.setOnClickListener(this);
	}

	/**
	 * The inherited initViews runs first, and the title and visibility setters follow it.
	 */
	private void initToolbar() {
		initViews();
		setTitleText("问题反馈");
		setTopRightVisible(true);
		setRightTitleVisible(true);
		setLeftClickListener(new FeedBackBackListener(this));
	}
}
