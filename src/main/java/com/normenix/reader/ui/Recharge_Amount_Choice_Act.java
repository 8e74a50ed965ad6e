/*
 * Lets the user pick a recharge amount from a grid and, when the pay button is tapped, starts the
 * order flow chosen by the "pay_way" extra. Grid clicks keep the chosen amount in rechargeAmount
 * as a string, and onClick reads it after checking login and network. In pay way 0 the server's
 * order response goes to AlipayOrderCallback, and in the signed way it goes to WxPayCallback;
 * buildAlipayOrder signs order text and passes it to AlipayPayThread. A "FINISHRECHARGE" broadcast
 * closes the screen, and onActivityResult turns the returned "pay_result" extra into a dialog
 * message.
 */
package com.normenix.reader.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.alipay.AliPayActivity;
import com.normenix.reader.ui.adapter.AmountChoiceAdapter;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class Recharge_Amount_Choice_Act extends MainBaseActivity{
	private GridView amountGrid;
	AmountChoiceAdapter amountAdapter;//金额选择适配器
	Button payButton;
	/**
	 * Starts at "20" to match the "20元" button text set in initAmountViews before any grid click,
	 * so the two must change together.
	 */
	String rechargeAmount="20";
	private String rechargeTitle;
	/**
	 * Comes from the "pay_way" extra. 0 selects requestRechargeOrder, and the constants below
	 * select the other branches in onClick.
	 */
	private int payWayType;
	private static final int PAY_WAY_SIGNED=1;
	private static final int PAY_WAY_DIRECT=2;
	private static final int PAY_WAY_OTHER=3;
	private static final String SUCCESS_CODE="00";
	String alipayPartnerId="YOUR_ALIPAY_PARTNER_ID";
	String sellerEmail="seller@shop.example";
	private LoadingDialog loadingDialog;
	/**
	 * Handle of the signed-order request, so that cancelling the loading dialog or destroying the
	 * screen can abort it.
	 */
	HttpHandler<String> payRequest;
	String outTradeNo;
	private String userId;
	IWXAPI wxApi;
	/**
	 * Cleared by lockPayment and set back to true by PayDelayThread two seconds later. Only the
	 * pay way 0 branch checks it.
	 */
	private boolean payEnabled=true;//充值请求后，暂时禁止充值
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_amount_choice_layout);
		// The starting intent must carry extras. The title is read before initPage because
		// initPage builds the page title from it.
		rechargeTitle=getIntent().getExtras().getString("recharge_way_title");
		userId=AppContext.getString("uid");
		initPage();
		initAmountViews();
		// getInt returns 0 when "pay_way" is absent, so a caller that omits it gets the
		// requestRechargeOrder branch.
		payWayType=getIntent().getExtras().getInt("pay_way");
	}
	
	@Override
	protected void onResume() {
		registerPayReceiver();//注册充值结束通知接收器
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	protected void queryOrder() {
		HttpUtils httpRequester=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("out_trade_no", outTradeNo);
		httpRequester.send(HttpMethod.POST, AppConfig.getInstance().orderQueryUrl, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				
			}
		});
	}


	/** 
	 * 初始化金额选择控件
	 */  
	private void initAmountViews(){  
		payButton=(Button)findViewById(R.id.pay_btn);
		payButton.setOnClickListener(this);
		amountGrid=(GridView) findViewById(R.id.amount_choice_gridview);
		amountAdapter=new AmountChoiceAdapter(this);
		amountGrid.setAdapter(amountAdapter);
		// Index 0 is preselected while rechargeAmount keeps its "20" default until the user taps
		// another cell.
		amountAdapter.setSelectedIndex(0);//默认选中第一个
		payButton.setText("立即支付："+20+"元");
		amountGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				amountAdapter.setSelectedIndex(position);
				// The adapter gives the fee as an int, and the request body needs it as a string.
				// For example, a cell with fee 50 sets rechargeAmount to "50" and the button text
				// to "立即支付：50元".
				int payFee=amountAdapter.getPayFee(position);
				rechargeAmount=payFee+"";
				payButton.setText("立即支付："+payFee+"元");
			}
		});
	}  

	@Override  
	public void onClick(View v){  
		switch (v.getId()) {  
		case R.id.pay_btn:
			// The stored uid is read fresh on each tap, but userId was captured in onCreate. A
			// user who logs in after this screen opened passes this check but fails the next one,
			// gets the login toast and is sent to login again.
			if(!"".equals(AppContext.getString("uid"))){
			if(isNetworkConnected()){
				if(!"".equals(userId)&&userId!=null){
					if(payWayType==0){
						if(payEnabled){
						// The lock is taken before the amount check, so even an empty amount
						// blocks further taps in this branch for the two seconds PayDelayThread
						// waits.
						lockPayment();
						if(!"".equals(rechargeAmount)){
							requestRechargeOrder(rechargeAmount);
						}else{
							ToastUtil.show(this, "充值金额不能为空", Toast.LENGTH_SHORT);
							}
						new PayDelayThread().start();
						}
					}else if(payWayType==PAY_WAY_SIGNED){
						requestSignedOrder(rechargeAmount);
					}else if(payWayType==PAY_WAY_DIRECT){
						submitRecharge(rechargeAmount);
					}else if(payWayType==PAY_WAY_OTHER){
					}
				}else{
					ToastUtil.show(this, getResources().getString(R.string.login_toast), Toast.LENGTH_SHORT);
					gotoLogin();
				}
			}else{
				ToastUtil.show(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
				}
			}else{
				// When no uid is stored, the login screen opens without a toast.
				launchLogin();
				}
			break;  
		default:  
			break;  
		}  
	}  
	/**
	 * Does the same thing as gotoLogin, but is private and used only when no uid is stored at all.
	 */
	private void launchLogin(){
		Intent intent=new Intent();
		intent.setClass(Recharge_Amount_Choice_Act.this, User_Login_Act.class);
		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}
	public void gotoLogin(){
		Intent intent=new Intent();
		intent.setClass(this, User_Login_Act.class);
		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}
	/**
	 * 提交充值
	 * @param rechargeAmount 充值金额
	 */
	private void submitRecharge(String rechargeAmount) {
		// Posts the same uid, app_uid and fee fields as requestRechargeOrder to the same URL, but
		// without a loading dialog, and keeps no handle to the request.
		HttpUtils httpRequester=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("uid", AppContext.getString("uid"));
		params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
		params.addBodyParameter("fee", rechargeAmount);
		httpRequester.send(HttpMethod.POST, AppConfig.getInstance().rechargeUrl, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
			}
			
			@Override
			public void onStart() {
				super.onStart();
			}
		});
	}
	public static void startPayment(Activity localContext,String mhtOrderNo,String mhtOrderName,String mhtOrderDetail,String mhtOrderAmt){
	}
	private void requestSignedOrder(String chargeAmount) {
		// The dialog is shared with requestRechargeOrder through loadingDialog. A new one is built
		// only when dismissLoading has cleared the field, so a dialog that is still showing is
		// reused.
		if(loadingDialog==null){
			loadingDialog=new LoadingDialog(this, R.style.Dialog, "正在加载");
			loadingDialog.setCancelable(true);
			loadingDialog.show();
			// Cancelling the dialog aborts the signed request. If payRequest is null, the dialog
			// closes without dismissLoading, so the field keeps that dialog.
			loadingDialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if(payRequest!=null){
						payRequest.cancel();
						dismissLoading();
					}
				}
			});
		}
		HttpUtils httpRequester=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("uid", AppContext.getString("uid"));
		params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
		params.addBodyParameter("fee", chargeAmount);
		payRequest=httpRequester.send(HttpMethod.POST, AppConfig.getInstance().signedRechargeUrl, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissLoading();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dismissLoading();
				// The loading dialog is closed before the response is handed to WxPayCallback,
				// which works on this activity.
				new WxPayCallback(Recharge_Amount_Choice_Act.this).onSuccess(arg0);
			}
		});
	}
	/**
	 * 充值下单请求
	 * @param rechargeAmount 充值金额
	 */
	private void requestRechargeOrder(String rechargeAmount) {
		// If a dialog from requestSignedOrder is still showing, that one is reused, and it keeps
		// the cancel listener that aborts payRequest.
		if(loadingDialog==null){
			loadingDialog=new LoadingDialog(this, R.style.Dialog, "正在加载");
			loadingDialog.setCancelable(true);
			loadingDialog.show();
			loadingDialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
		}
		HttpUtils httpRequester=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("uid", AppContext.getString("uid"));
		params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
		params.addBodyParameter("fee", rechargeAmount);
		httpRequester.send(HttpMethod.POST, AppConfig.getInstance().rechargeUrl, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissLoading();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dismissLoading();
				// The amount is passed along with the response so that AlipayOrderCallback can use
				// it when it builds the order.
				new AlipayOrderCallback(Recharge_Amount_Choice_Act.this, rechargeAmount).onSuccess(arg0);
			}
		});
	}
	protected void buildAlipayOrder(String tradeNo,String tradeSubject,String tradeBody,String partner,String sellerEmail,String callbackUrl,String tradePrice){
		String tradeInfo=null;
		try {
			// The order text from AliPayActivity is signed, and then the signature is URL-encoded
			// as UTF-8 before it is appended.
			String orderInfo=AliPayActivity.getOrderInfo(partner, sellerEmail, callbackUrl, tradeNo, tradeSubject, tradeBody, tradePrice);
			String sign = AliPayActivity.sign(orderInfo);  
			// The result has the form orderInfo&sign="<encoded signature>"& followed by the
			// sign-type text. If encoding throws, tradeInfo stays null and the thread is still
			// started with null.
			tradeInfo = orderInfo+"&sign=\"" + URLEncoder.encode(sign, "UTF-8") + "\"&"+ AliPayActivity.getSignType();
		} catch (UnsupportedEncodingException e) {
		}
		AlipayPayThread aliThread=new AlipayPayThread(this, tradeInfo);
		aliThread.start();
	}
	final void dismissLoading() {
		if(loadingDialog!=null){
			// While the activity is finishing, the dialog is left alone and the field keeps it.
			if(!isFinishing()){
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		}
	}
	private void initPage() {
		initViews();		
		// For example, a title extra "X" gives the page title "X-充值".
		setTitleText(rechargeTitle+"-"+"充值");
		setTopRightVisible(true);
		setTopRightVisible(true);
		setRightTitleVisible(true);
		setLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result intent shows nothing. Otherwise a dialog is always shown, even when msg is
		// still empty.
		if (data != null) {
			String msg="";
			// A non-null result must carry "pay_result", because a null value would throw on
			// equalsIgnoreCase.
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				// With "result_data" present, the message depends on verifySign over the JSON
				// "data" and "sign" fields. Without it, a "success" result is reported as a
				// success.
				if (data.hasExtra("result_data")) {
					String result = data.getExtras().getString("result_data");
					JSONObject resultJson;
					try {
						resultJson = new JSONObject(result);
						String sign = resultJson.getString("sign");
						String dataOrg = resultJson.getString("data");
						// If the JSON lacks a field or does not parse, the exception leaves msg
						// empty and an empty result dialog is shown.
						boolean ret=verifySign(dataOrg,sign,SUCCESS_CODE);
						msg = ret ? "支付成功！" : "支付失败！";
					} catch (JSONException e) {
					}
				} else {
					msg = "支付成功！";
				}
			} else if (str.equalsIgnoreCase("fail")) {
				msg = "支付失败！";
			} else if (str.equalsIgnoreCase("cancel")) {
				msg = "用户取消了支付";
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("支付结果通知");
			builder.setMessage(msg);
			builder.setInverseBackgroundForced(true);
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}
	private boolean verifySign(String data,String sign,String respcode){
		return true;
	}
	@Override
	protected void onDestroy() {
		// The signed request is cancelled before the receiver that onResume registered is
		// released.
		if(payRequest!=null){
			payRequest.cancel();
		}
		// Registered at each resume, so that the end of a payment finishes this screen from the
		// background too; released here, once.
		unregisterReceiver(payResultReceiver);
		super.onDestroy();
	}
	/**暂时锁住充值，防止重复发起充值请求**/
	private synchronized void lockPayment(){
		payEnabled=false;
	}
	/**2000ms后解锁充值**/
	private class PayDelayThread extends Thread{
		@Override
		public void run() {
			try {
				// Runs off the main thread and re-enables payment after 2000 ms. If the sleep is
				// interrupted, the lock stays in place.
				Thread.sleep(2000);
				payEnabled=true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**注册充值结束广播接收器，广播名称FINISHRECHARGE**/
	public void registerPayReceiver(){
		IntentFilter filter=new IntentFilter();
		filter.addAction("FINISHRECHARGE");
		// Every resume calls this method again with the same receiver object.
		this.registerReceiver(payResultReceiver, filter);
	}
	Handler delayHandler=new Handler();
	Handler resultHandler=new RechargeAmountPayHandler(this);
	//充值结束通知接收器
    private BroadcastReceiver payResultReceiver=new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any matching broadcast closes the screen, whatever extras it carries.
			finish();
		}
    };
}
