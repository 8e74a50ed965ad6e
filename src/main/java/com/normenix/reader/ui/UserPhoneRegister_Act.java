/*
 * Phone-number registration screen: the user enters a phone number, a password twice and an SMS
 * verification code, ticks the agreement box and submits. Tapping the code label checks
 * connectivity and the phone format, then POSTs the number to the send-code URL with
 * SendCodeCallback. Tapping the register button runs local checks in a fixed order and, if all
 * pass, shows a non-cancelable loading dialog and POSTs the four fields to the register URL with
 * PhoneRegisterCallback. The dialog and broadcast methods are package-visible so other classes in
 * this package can close the dialog and announce the login; onDestroy cancels the pending
 * send-code request and the timer.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.normenix.reader.AppConfig;
import com.normenix.reader.R;
import com.normenix.reader.ui.custom.AutoClearEditText;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机注册页面
 */
public class UserPhoneRegister_Act extends MainBaseActivity {
    //手机号码
    AutoClearEditText phoneEdit;
    //密码
    EditText passwordEdit;
    //再次输入密码
    EditText confirmPasswordEdit;
    //获取验证码的组件
    TextView verificationCodeTv;
    //验证码
    EditText verificationCodeEdit;
    //注册
    Button registerButton;

    //“同意软件用户协议”前面的选择对勾
    private CheckBox agreementCheckBox;
    //单击“同意软件用户协议”文字，进入“用户注册协议”页面
    private TextView ruleTextView;

    /**
     * Starts false, and onClick refuses to call register() until it is true.
     */
    boolean agreed;
    String phone;
    String password;
    String rePassword;
    String verificationCode;
    int countdownSeconds = 60;
    /**
     * Created with the activity and cancelled in onDestroy; a cancelled Timer cannot be reused, so
     * each activity instance owns its own.
     */
    Timer timer = new Timer();
    TimerTask countdownTask;
    /**
     * Handle of the latest send-code request, kept so onDestroy can cancel it; the register
     * request keeps no handle.
     */
    com.lidroid.xutils.http.HttpHandler<String> sendCodeRequest;

    /**
     * Starts true; the code label only sends a request while this is true, so clearing it blocks
     * repeated sends.
     */
    boolean codeSendable = true;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_register_layout);

        initToolbar();
        bindViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics agent is told of each resume and pause so it can time this page.
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        if (sendCodeRequest != null) {
            sendCodeRequest.cancel();
        }
        // Stops the timer thread so no scheduled task runs against a destroyed activity.
        timer.cancel();
        super.onDestroy();
    }

    private void bindViews() {
        // The ids must exist in the layout set in onCreate, which is why bindViews runs after
        // setContentView.
        phoneEdit = (AutoClearEditText) findViewById(R.id.phone_custom_edit);
        passwordEdit = (EditText) findViewById(R.id.phone_psw_et);
        confirmPasswordEdit = (EditText) findViewById(R.id.phone_comfirm_psw_et);
        verificationCodeTv = (TextView) findViewById(R.id.verification_code_tv);
        verificationCodeEdit = (EditText) findViewById(R.id.verification_code_et);
        registerButton = (Button) findViewById(R.id.btn_register);
        agreementCheckBox = (CheckBox) findViewById(R.id.iv_agreement);
        ruleTextView = (TextView) findViewById(R.id.user_register_rule_tv);
        ruleTextView.setOnClickListener(this);
        verificationCodeTv.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        agreementCheckBox.setOnCheckedChangeListener(new UserPhoneCheckedListener(this));
    }

    /**
     * 初始化Toolbar
     */
    private void initToolbar() {
        // initViews must run first so the title and listener setters below have views to act on.
        initViews();
        setTitleText("手机注册");
        setRightTitleText("使用邮箱");
        setTopRightVisible(true);
        // The right title text and its listener are set, but the title is hidden, so the
        // switch-to-email action is not visible on entry.
        setRightTitleVisible(false);
        setLeftClickListener(new UserPhoneBackListener(this));
        setRightClickListener(new UserPhoneToEmailListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //“同意软件用户协议”的文字
            case R.id.user_register_rule_tv:
                Intent intent = new Intent();
                intent.setClass(this, UserAgreement_Act.class);
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            //注册按钮
            case R.id.btn_register:
                // Each field is trimmed, then the checks run in order and the first failure shows
                // one toast and skips the rest; for example phone "13812345678" with password
                // "abc" fails the length-below-4 check and register() is not called.
                phone = phoneEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                rePassword = confirmPasswordEdit.getText().toString().trim();
                verificationCode = verificationCodeEdit.getText().toString().trim();
                if ("".equals(phone)) {
                    ToastUtil.showToast(this, "手机号不能为空", Toast.LENGTH_SHORT);
                } else if (phone.length() != 11) {
                    ToastUtil.showToast(this, "请检查输入的手机号", Toast.LENGTH_SHORT);
                } else if ("".equals(password)) {
                    ToastUtil.showToast(this, "密码不能为空", Toast.LENGTH_SHORT);
                } else if (password.length() < 4) {
                    ToastUtil.showToast(this, "密码不能少于4位", Toast.LENGTH_SHORT);
                } else if (password.length() > 15) {
                    ToastUtil.showToast(this, "密码不能大于15位", Toast.LENGTH_SHORT);
                } else if (!password.equals(rePassword)) {
                    ToastUtil.showToast(this, "两次密码输入不一致,请重新设置密码", Toast.LENGTH_SHORT);
                } else if ("".equals(verificationCode)) {
                    ToastUtil.showToast(this, "验证码不能为空", Toast.LENGTH_SHORT);
                } else if (!agreed) {
                    ToastUtil.showToast(this, "请同意用户注册条款", Toast.LENGTH_SHORT);
                } else {
                    register();
                }
                break;
            //“获取验证码”的文字
            case R.id.verification_code_tv:
                if (!isNetworkConnected()) {
                    ToastUtil.showToast(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
                    // Returning here has the same effect as break, since nothing follows the
                    // switch.
                    return;
                }
                // checkPhoneInput shows its own toast when it returns false.
                if (codeSendable && checkPhoneInput()) {
                    //发送验证码
                    sendVerificationCode();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerificationCode() {
        HttpUtils httpRequester = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        // Reads the phone box directly rather than the phone field, which is only filled when the
        // register button is pressed.
        params.addBodyParameter("mobile", phoneEdit.getText().toString().trim());
        sendCodeRequest = httpRequester.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().sendCodeUrl, params, new SendCodeCallback(this));
    }

    /**
     * 显示加载框
     */
    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this, R.style.Dialog, "正在注册");
        loadingDialog.show();
        // Not cancelable, so the back key cannot close it while registering; only
        // dismissLoadingDialog closes it.
        loadingDialog.setCancelable(false);
    }

    /**
     * 关闭加载框
     */
    final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the reference makes a second call a no-op.
            loadingDialog = null;
        }
    }

    //---------------------------------- 注册 ------------------------------------
    private void register() {
        //显示加载框
        showLoadingDialog();
        HttpUtils httpRequester = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("password", password);
        // Both password copies are sent; onClick has already required them to be equal.
        params.addBodyParameter("repassword", rePassword);
        params.addBodyParameter("vcode", verificationCode);
        httpRequester.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().registerUrl, params, new PhoneRegisterCallback(this));

    }

    //---------------------------------- 发送登录广播及书架刷新广播 ---------------------------
    final void sendLoginBroadcast() {
        //发送登录广播
        Intent i = new Intent("LOGIN");
        i.putExtra("LoginBroadcastReceiver", "login");
        // The action string must match the filter of whichever receiver handles login.
        sendBroadcast(i);
    }

    //---------------------------------- 登录后刷新书架 --------------------------
    final void sendBookshelfRefreshBroadcast() {
        //登录后刷新书架
        Intent i = new Intent("LONINREFRESHBOOKSHELF");
        i.putExtra("isLoginRefresh", "loginRefresh");
        // Uses its own action string, so bookshelf receivers must register for it separately from
        // LOGIN.
        sendBroadcast(i);
    }


    //------------------------- 检查输入的手机号是否正确 -----------------------------------
    private boolean checkPhoneInput() {
        // Returns true only for a non-empty number that matches isPhoneValid; empty and malformed
        // input show different messages.
        boolean isPhoneNum = false;
        String mPhoneNum = phoneEdit.getText().toString().trim();
        if ("".equals(mPhoneNum)) {
            ToastUtil.showToast(this, getResources().getString(R.string.phone_register_inputnum), Toast.LENGTH_SHORT);
        } else if (isPhoneValid(mPhoneNum)) {
            isPhoneNum = true;
        } else {
            ToastUtil.showToast(this, getResources().getString(R.string.phone_register_error_phonenum), Toast.LENGTH_SHORT);
        }
        return isPhoneNum;
    }

    /**
     * 判断手机号码是否正确
     */
    private boolean isPhoneValid(String phone) {
        // matches() requires the whole trimmed string to fit: a 13, 15 or 18 prefix with a
        // restricted third digit, then eight digits; for example "13812345678" and "15012345678"
        // match, while "15412345678" and "18112345678" do not.
        String str = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(phone);
        return m.matches();
    }


}
