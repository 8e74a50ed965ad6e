/*
 * Lets the user add a book to their collection in two server steps. On OK it checks for a network
 * and a stored uid. With no network it shows an error and closes. With no uid it opens the login
 * screen and stays open. Otherwise it posts a check request; CollectionCheckCallback then calls
 * addCollection, and CollectionAddCallback reports the result to the listener. The callbacks read
 * the package-visible listener and collect fields, so these must stay set while a request is in
 * flight.
 */
package com.normenix.reader.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.User_Login_Act;
import com.normenix.reader.util.NetworkHelper;
import com.normenix.reader.util.ToastUtil;

public class CollectionDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Button cancelButton, okButton ;
	private String bookId;
	CollectionListener listener;
	/**
	 * The host context, used for toasts and for starting activities. goToLogin casts it to
	 * Activity, so it must be one.
	 */
	Context collect;
	String uid;
	
	public CollectionDialog(Context context, int theme, String bookId, String uid, 
			CollectionListener listener) {
		super(context, theme);
		this.collect = context;
		this.bookId = bookId;
		this.uid = uid;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.collection_dialog);
		initViews();
	}

	private void initViews() {
		cancelButton = (Button) this.findViewById(R.id.cancle_btn);
		okButton = (Button) this.findViewById(R.id.ok_btn);
		
		this.cancelButton.setOnClickListener(this);
		this.okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_btn:
			// Cancel reports 0 to the listener right away. OK never reports directly; it reports
			// only through the add callback.
			listener.onResult(0);
			CollectionDialog.this.dismiss();
			break;
		case R.id.ok_btn:
			if(NetworkHelper.getNetworkType(collect)!=0){
				// The uid counts as present only when it is non-empty and non-null. The equals
				// test is written on the literal, so a null return does not throw here.
				if(!"".equals(AppContext.getString("uid")) && AppContext.getString("uid")!=null){
					checkCollection();
				} else {
					goToLogin();
				}
			} else {
				ToastUtil.show(collect, R.string.network_error, Toast.LENGTH_SHORT);
				this.dismiss();
			}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens the login screen over the current activity with the forward transition and leaves this
	 * dialog showing.
	 */
	private void goToLogin(){
		Intent toLoginItent = new Intent();
		toLoginItent.setClass(collect, User_Login_Act.class);
		collect.startActivity(toLoginItent);
		((Activity) collect).overridePendingTransition(R.anim.tran_next_in,
				R.anim.tran_next_out);
	}

	/**
	 * 检测是否收藏
	 * 
	 */
	private void checkCollection() {
		// Posts uid, app_uid and bid. CollectionCheckCallback parses the reply and calls
		// addCollection only when the book is not yet collected.
		HttpUtils requester = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", AppContext.getString("uid"));
		params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
		params.addBodyParameter("bid", bookId);

		requester.send(HttpRequest.HttpMethod.POST,
				AppConfig.getInstance().checkCollectionUrl, params,
				new CollectionCheckCallback(CollectionDialog.this));
	}

	/**
	 * 添加收藏
	 */
	final void addCollection(String uid) {
		// Called by CollectionCheckCallback. It sends the uid passed in, the stored uid that the
		// check was made for.
		HttpUtils requester = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
		params.addBodyParameter("bid", bookId);

		requester.send(HttpRequest.HttpMethod.POST,
				AppConfig.getInstance().addCollectionUrl, params,
				new CollectionAddCallback(CollectionDialog.this));
	}

	public static interface CollectionListener {
		public void onResult(int result);
	}
	
}
