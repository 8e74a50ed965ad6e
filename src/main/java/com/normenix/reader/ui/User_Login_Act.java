/*
 * Login screen that signs a user in either with an account and password posted to the login URL,
 * or through third-party authorization using the Tencent SDK or the Umeng social service. Password
 * login starts in onClick, which checks the network and empty fields before login() posts the
 * form. loginQq, loginWeixin and loginWeibo start the third-party flows, and the platforms'
 * results come back through onActivityResult. Responses go to callback objects built with this
 * activity; parseLoginResponse, loadUserInfo, dismissProgress, loginByHelper, authPlatform and the
 * broadcast senders are not called inside this class, so other classes of the package reach them.
 * A receiver registered in onCreate and removed in onDestroy listens for a close action.
 */
package com.normenix.reader.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.OtherLoginAdapter;
import com.normenix.reader.ui.custom.AutoClearEditText;
import com.normenix.reader.ui.custom.MyNonScrollGridView;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.LoginHelper;
import com.normenix.reader.util.LoginUtil;
import com.normenix.reader.util.NetworkHelper;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class User_Login_Act extends MainBaseActivity{
	protected static final String TAG = "UserLogin_Act";
	public static QQAuth qqAuth;
	public static String loginToken; 
	AutoClearEditText usernameEt,passwordEt;
	private Button loginButton;
	private TextView registerTv;
	private LoadingDialog loadingDialog;
	private MyNonScrollGridView otherLoginGrid;
	/**
	 * Shared by authWeixin, authSina, authPlatform and onActivityResult; the SSO handler that
	 * authSina sets on this instance's config is what onActivityResult looks up by request code.
	 */
	UMSocialService umSocialService = UMServiceFactory  
			  .getUMSocialService("");  
	private BroadcastReceiver closeReceiver;
	/**
	 * Stays null until loginQq runs, which is why onActivityResult checks it before forwarding.
	 */
	private Tencent tencent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initPage and bindViews, because both look up views in it.
		setContentView(R.layout.activity_login_layout);
		initPage();
		bindViews();
		registerCloseReceiver();
	}
	private void initPage(){
		initViews();
		setTitleText("");
		setTopRightVisible(true);
		setTopRightVisible(true);
		setRightTitleVisible(true);
		setLeftClickListener(new UserLoginBackClickListener(this));
	}
	private void registerCloseReceiver() {
		// Kept in a field so onDestroy can unregister the same receiver instance.
		closeReceiver = new UserLoginCloseReceiver(this);
		registerCloseFilter();
	}

	/**
	 * closeReceiver must already be assigned, as registerCloseReceiver does, or a null receiver is
	 * registered.
	 */
	public void registerCloseFilter() {
		IntentFilter intentFilter = new IntentFilter();  
		intentFilter.addAction("callback_receiver_close_act_action");  
		this.registerReceiver(closeReceiver, intentFilter); 
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); 
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); 
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// closeReceiver is only set by registerCloseReceiver, so the check skips unregistering
		// when that never ran.
		if(closeReceiver!=null){
			this.unregisterReceiver(closeReceiver);
		}
	}
	private void bindViews() {
		usernameEt = (AutoClearEditText) findViewById(R.id.username_et);
		passwordEt = (AutoClearEditText) findViewById(R.id.pwd_et);
		loginButton = (Button) findViewById(R.id.login_bt);
		registerTv = (TextView) findViewById(R.id.register_tv);
		// Prefills both fields from the values AppContext stores under "account" and "password".
		usernameEt.setText(AppContext.getString("account"));
		passwordEt.setText(AppContext.getString("password"));
		// The login button uses this activity's own onClick; the grid and register text get
		// separate listener objects.
		loginButton.setOnClickListener(this);
		otherLoginGrid = (MyNonScrollGridView) findViewById(R.id.other_login_gridview);
		OtherLoginAdapter otherLoginAdapter =new OtherLoginAdapter(this);
		otherLoginGrid.setAdapter(otherLoginAdapter);
		otherLoginGrid.setOnItemClickListener(new UserLoginOptionClickListener(this));
		registerTv.setOnClickListener(new UserRegisterClickListener(this));
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_bt:
			String username = usernameEt.getText().toString().trim();
			String pwd = passwordEt.getText().toString().trim();
			// A network type of 0 is treated as offline and only shows the network_error toast.
			// Otherwise the account is checked first, then the password, so at most one toast
			// appears; because of trim(), input of only spaces counts as empty.
			if (NetworkHelper.getNetworkType(this)!=0) {
				if ("".equals(username)||username==null) {
					ToastUtil.show(this,"账号不能为空",Toast.LENGTH_SHORT);
				} else if ("".equals(pwd)||pwd==null) {
					ToastUtil.show(this,"密码不能为空",Toast.LENGTH_SHORT);
				} else {
					login();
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
	 * qq登陆处理
	 */
	final void loginQq(){
		// Any exception from LoginUtil init is printed and swallowed, so the Tencent login still
		// goes ahead.
		initLoginUtil();
		/*QQ登陆*/
		tencent = Tencent.createInstance(AppContext.SDK_APP_ID_B,this.getApplicationContext());
		// When the Tencent session is already valid, no login is started and nothing else happens
		// here.
		if (!tencent.isSessionValid())
		{
			tencent.loginWithOEM(this,"all", new QqLoginCallback(this),"","","xxxx");
		}
		
	}
	/**
	 * 微信登陆处理
	 */
	final void loginWeixin(){
		String APP_ID = AppContext.WX_APP_ID;
		String APP_SECRET = AppContext.WX_APP_SECRET;
		// The WeChat handler is added to the social SDK before authWeixin starts OAuth for
		// SHARE_MEDIA.WEIXIN.
		new UMWXHandler(this, APP_ID, APP_SECRET).addToSocialSDK();
		authWeixin();
	}
	/**
	 * 微博登陆处理
	 */
	final void loginWeibo(){
		authSina();
	}

	/**
	 * 用界面上得登陆按钮进行登陆后的处理
	 */
	public void login(){
		// The dialog is shown before the request and cannot be cancelled, so it stays until
		// dismissProgress is called. The body re-reads and trims both fields, giving the same
		// values onClick validated.
		showLoadingDialog();
		HttpUtils request = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("account", usernameEt.getText().toString().trim());
		params.addBodyParameter("password", passwordEt.getText().toString().trim());	
		request.send(HttpMethod.POST,AppConfig.getInstance().loginUrl, params, new LoginRequestCallback(this));
	}

	/**
	 * 用第三方账号登陆后接口回调
	 *
	 */
	public void loginWithThirdParty(final String TAG,final String loginType,
			final String user_open_id) {
		// Skips the dialog and request when the activity is finishing. The TAG parameter hides the
		// class constant and becomes the dialog text, and the loginType argument is sent under the
		// "access_token" key.
		if (!this.isFinishing()) {
			loadingDialog = new LoadingDialog(this, R.style.Dialog,TAG);
			loadingDialog.show();
			loadingDialog.setCancelable(false);
			HttpUtils request = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("access_token", loginType);
			params.addBodyParameter("open_id", user_open_id);
			request.send(HttpMethod.POST,AppConfig.getInstance().thirdPartyLoginUrl, params, new UserLoginTokenCallback(this));
		}
	}

	/**
	 * 第三方登陆回调
	 */
	final void loadUserInfo(final String uid){
		HttpUtils request = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		// The server uid is posted together with the app uid from AppConfig to the bind URL.
		params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
		request.send(HttpMethod.POST,AppConfig.getInstance().uidBindUrl, params, new LoginResultCallback(this));
	}
	final void loginByHelper(){
		LoginHelper.onLoginSuccess(this);  
	}
	final void sendLoginBroadcast(){
		Intent i = new Intent("LOGIN");  
		i.putExtra("LoginBroadcastReceiver", "login"); 
		this.sendBroadcast(i); 
	}
	final void sendBookshelfBroadcast(){
		Intent i = new Intent("BOOKSHELF");
		i.putExtra("bookshelf", "refresh");
		this.sendBroadcast(i);
	}

	void parseLoginResponse(String result) {
		// Copies each response field into AppContext's string store, in order. getString throws
		// JSONException when a key is missing, which stops the remaining puts: fields stored
		// before the missing one stay saved, later ones are not written. The exception is only
		// printed.
		try {
			JSONObject json = new JSONObject(result);
			AppContext.putString("uid", json.getString(""));
			AppContext.putString("username", json.getString("username"));
			AppContext.putString("score", json.getString("score"));
			AppContext.putString("money", json.getString("money"));
			AppContext.putString("readpoint", json.getString("readpoint"));
			AppContext.putString("signature", json.getString("signature"));
			AppContext.putString("avatar", json.getString("avatar"));
			AppContext.putString("vipname", json.getString("vipname"));
			AppContext.putString("viplv", json.getString("viplv"));
			AppContext.putString("ranklv", json.getString("ranklv"));
			AppContext.putString("follow_count", json.getString("follow_count"));
			AppContext.putString("", json.getString(""));
			AppContext.putString("bigpic", json.getString("bigpic"));
			AppContext.putString("tag", json.getString("tag"));
			AppContext.putString("dark", json.getString("dark"));
			AppContext.putString("", json.getString(""));
			AppContext.putString("email", json.getString("email"));
			AppContext.putString("phone", json.getString("phone"));
			AppContext.putString("month_sign", json.getString("month_sign"));
			AppContext.putString("sign_count", json.getString("sign_count"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 微信授权处理操作
	 */
	private void authWeixin() {  
		umSocialService.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new WeixinAuthListener(this));  
	} 
	private void authSina() {  
		// Unlike showLoadingDialog, this dialog stays cancelable.
		loadingDialog = new LoadingDialog(this, R.style.Dialog,"");
		loadingDialog.show();
		// Setting the Sina SSO handler on the config lets onActivityResult find it by request code
		// when the authorization screen returns.
		umSocialService.getConfig()  
		.setSsoHandler(new SinaSsoHandler());  
		umSocialService.doOauthVerify(this, SHARE_MEDIA.SINA, new UserLoginAuthListener(this)); 
	} 

	/**  
	 * 获取平台相关资料  
	 */  
	void authPlatform(SHARE_MEDIA platform) {  
		umSocialService.getPlatformInfo(this, platform, new UserLoginDataListener(this));  
	}
	private void initLoginUtil(){
		try {
			LoginUtil.getInstance().init(User_Login_Act.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		// Each result goes to both SDKs: Tencent once loginQq has created it, and whichever Umeng
		// SSO handler matches the request code. getSsoHandler returns null for codes it does not
		// own.
		if(tencent!=null){
			tencent.onActivityResult(requestCode, resultCode, data);
		}
		UMSsoHandler ssoHandler = umSocialService.getConfig().getSsoHandler(requestCode);  
		if(ssoHandler != null){  
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);  
		}  
	}
	private void showLoadingDialog(){
		loadingDialog = new LoadingDialog(this, R.style.Dialog,"");
		loadingDialog.show();
		loadingDialog.setCancelable(false);
	}
	final void dismissProgress() {
		// Not dismissed while finishing; clearing the reference makes a second call do nothing.
		if (loadingDialog != null && !this.isFinishing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	/**
	 * Casts each completed response to JSONObject and passes it to handleJson, whose body is empty
	 * here, so subclasses supply the handling. Cancel and error are ignored.
	 */
	class JsonResponseCallback implements IUiListener 
	{
		@Override
		public void onComplete(Object response)
		{
			JSONObject obj = (JSONObject) response;
			handleJson(obj);
		}

		protected void handleJson(JSONObject obj)
		{

		}

		@Override
		public void onCancel()
		{
		}

		@Override
		public void onError(UiError e)
		{
		}
	}
}
