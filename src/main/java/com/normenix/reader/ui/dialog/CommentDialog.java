/*
 * Collects a title and a body for a book review and posts them to the comment endpoint. onCreate
 * reads the stored uid and user name when the dialog is first created, and every submit from this
 * dialog reuses them. Submit first checks for a network and a non-blank body. It then shows a
 * LoadingDialog and sends the request. CommentSubmitCallback closes the spinner through
 * dismissLoading and decides from the reply whether this dialog closes.
 */
package com.normenix.reader.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.util.NetworkHelper;
import com.normenix.reader.util.ToastUtil;

/***
 * 书籍评论Dialog
 */
public class CommentDialog extends Dialog implements
		android.view.View.OnClickListener {

	Context context;
	private String bookId, userName;
	private Button submitButton;
	private TextView userNameView;
	private EditText titleEdit, contentEdit;
	/**
	 * Holds the spinner from the last showLoading until dismissLoading clears it.
	 */
	LoadingDialog loadingDialog;
	private String uid;

	public CommentDialog(Context context, int theme, String bookId) {
		super(context, theme);
		this.context = context;
		this.bookId = bookId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comments_book_dialog_layout);
		initViews();
		uid = AppContext.getString("uid");
		userName = AppContext.getString("userName");
		userNameView.setText(userName);
	}

	private void initViews() {
		userNameView = (TextView) findViewById(R.id.user_tv);
		titleEdit = (EditText) findViewById(R.id.comments_title_tv);
		contentEdit = (EditText) findViewById(R.id.comment_content_et);
		submitButton = (Button) findViewById(R.id.comment_submit_btn);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.comment_submit_btn:// 提交评论
			if (NetworkHelper.getNetworkType(context) != 0) {
				// Only the body is required, and a body of only spaces counts as empty after trim.
				// The title may be left blank.
				if (!"".equals(contentEdit.getText().toString().trim())) {
					submitComment();
				} else {
					ToastUtil.show(CommentDialog.this.context, "评论内容不能为空",
							Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtil.show(CommentDialog.this.context, context
						.getResources().getString(R.string.network_error),
						Toast.LENGTH_SHORT);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 提交评论
	 */
	private void submitComment() {
		// The spinner is shown before the request goes out. Both the success and the failure
		// callback call dismissLoading, so it is closed on either outcome.
		showLoading();
		HttpUtils requester = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
		params.addBodyParameter("bid", bookId);
		params.addBodyParameter("title", titleEdit.getText().toString());
		params.addBodyParameter("content", contentEdit.getText().toString());
		params.addBodyParameter("source", "2");

		requester.send(HttpRequest.HttpMethod.POST,
				AppConfig.getInstance().commentUrl, params,
				new CommentSubmitCallback(CommentDialog.this));

	}

	private void showLoading() {
		loadingDialog = new LoadingDialog(CommentDialog.this.context,
				R.style.Dialog, "正在评论");
		loadingDialog.show();
	}

	/**
	 * Package-visible so the callback can call it. The null check makes a second call harmless,
	 * and clearing the field lets a later submit create a fresh spinner.
	 */
	final void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
}
