/*
 * Lets a logged-in user write a message to another user and post it to the server. onCreate takes
 * the recipient's uid from the launching intent and shows the sender's stored username. A submit
 * click checks the network, then that the text is not blank, then that a uid is stored, and then
 * either opens login or calls submitMessage. submitMessage shows a cancelable loading dialog and
 * posts the message, handing the reply to LeaveMessageCallback; dismissLoading closes that dialog.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.ToastUtil;

public class Leave_Message_Act extends MainBaseActivity {
	private TextView personTextView;
	private EditText contentEditText;
	private Button submitButton;
	com.lidroid.xutils.http.HttpHandler<String> requestHandle;
	LoadingDialog loadingDialog;
	private String targetUid;
	private String currentUid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave_message_layout);
		initActionBar();
		// 绑定控件
		bindViews();
		// 获得接收uid
		Bundle extras = getIntent().getExtras();
		// Recipient uid from the launching intent, later sent as "touid", while the stored uid
		// goes out as "uid".
		targetUid = extras.getString("uid");
		personTextView.setText("留言人：" + AppContext.getString("username"));
		// Read here and read again by submitMessage just before sending. onClick reads the stored
		// uid too, but only to decide whether to send the user to login.
		currentUid = AppContext.getString("uid");
	}

	private void bindViews() {
		personTextView = (TextView) findViewById(R.id.leave_person_tv);
		contentEditText = (EditText) findViewById(R.id.leave_content_et);
		submitButton = (Button) findViewById(R.id.submit_btn);
		// The activity itself receives the click in onClick.
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			// The network check comes first, so an offline tap only shows network_error and the
			// text is not validated.
			if (isNetworkConnected()) {
				// 留言内容为空时
				if ("".equals(contentEditText.getText().toString().trim())
						|| contentEditText.getText().toString().trim() == null) {
					ToastUtil.show(Leave_Message_Act.this, "留言内容不能为空哦！",
							Toast.LENGTH_SHORT);
					return;
				}
				// 判断是否登录
				if ("".equals(AppContext.getString("uid"))
						|| AppContext.getString("uid") == null) {
					// An empty or null stored uid counts as logged out; this activity is not
					// finished, so the typed text is still in the field when the user comes back.
					goToLogin();
					return;
				}
				submitMessage();
			} else {
				ToastUtil.show(Leave_Message_Act.this,
						getResources().getString(R.string.network_error),
						Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}

	private void goToLogin() {
		Intent intent = new Intent();
		intent.setClass(Leave_Message_Act.this, User_Login_Act.class);
		Leave_Message_Act.this.startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	private void submitMessage() {
		showLoading();
		HttpUtils httpRequester = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		// Read again here so that a login completed after onCreate, through goToLogin, is the uid
		// that gets sent.
		currentUid = AppContext.getString("uid");
		params.addBodyParameter("uid", currentUid);
		params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
		params.addBodyParameter("touid", targetUid);
		// Trimmed the same way as in the blank check in onClick.
		params.addBodyParameter("content", contentEditText.getText().toString().trim());
		// requestHandle keeps the running request, and LeaveMessageCallback receives the reply.
		requestHandle = httpRequester.send(
				com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance()
						.leaveMessageSubmitUrl, params,
				new LeaveMessageCallback(Leave_Message_Act.this));
	}

	private void showLoading() {
		// Each call builds a new dialog and replaces the field.
		loadingDialog = new LoadingDialog(Leave_Message_Act.this, R.style.Dialog, "正在加载中");
		loadingDialog.show();
		// Cancelable, so the back key dismisses it and fires LeaveMessageCancelListener.
		loadingDialog.setCancelable(true);
		loadingDialog
				.setOnCancelListener(new LeaveMessageCancelListener(Leave_Message_Act.this));
	}

	final void dismissLoading() {
		// The null check plus the reset make a second call do nothing; package-private and final,
		// so classes in the same package can close the dialog.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with the call in onPause.
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	private void initActionBar() {
		initViews();
		setTitleText("留言");
		setTopRightVisible(true);
		setTopRightVisible(true);
		setRightTitleVisible(true);
		// The top-left back control is handled by LeaveMessageBackListener.
		this.setLeftClickListener(new LeaveMessageBackListener(Leave_Message_Act.this));
	}
}
