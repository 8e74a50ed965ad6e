/*
 * Handles sign-up by email: reads the address and the two password fields, checks them in a fixed
 * order, and posts them to the configured registration URL. Each failed check shows one toast and
 * stops there. Only input that passes every check, with the network up, reaches doRegister.
 * doRegister shows a dialog that cannot be cancelled and hands the response to
 * EmailRegisterCallback. dismissLoadingDialog and the two broadcast senders are package-visible
 * steps for after the response. Tapping the rule text opens the user agreement screen.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.normenix.reader.AppConfig;
import com.normenix.reader.R;
import com.normenix.reader.ui.custom.AutoClearEditText;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 邮箱注册
 */
public class UserEmailRegister_Act extends MainBaseActivity{

    private AutoClearEditText emailEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private Button registerButton;

    private CheckBox agreementCheck;

    /**
     * Package-visible and false by default. attemptRegister will not go on until it is true.
     */
    boolean agreed;

    private TextView ruleText;

    private LoadingDialog loadingDialog;
    private String email, password, confirmPassword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_register_layout);
        initTitleBar();
        bindViews();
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
    private void bindViews(){
        emailEdit = (AutoClearEditText) findViewById(R.id.email_custom_edit);
        passwordEdit = (EditText) findViewById(R.id.email_passward_et);
        confirmPasswordEdit = (EditText) findViewById(R.id.email_confirm_passward_et);
        registerButton = (Button) findViewById(R.id.btn_register);
        agreementCheck = (CheckBox) findViewById(R.id.iv_agreement);
        ruleText = (TextView) findViewById(R.id.user_register_rule_tv);
        ruleText.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        agreementCheck.setOnCheckedChangeListener(new UserEmailRegisterCheckedListener(this));
    }

    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this, R.style.Dialog, "正在注册···");
        loadingDialog.show();
        // The dialog cannot be cancelled, so it stays until dismissLoadingDialog is called.
        loadingDialog.setCancelable(false);
    }

    /**
     * 关闭loading对话框
     */
    final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_register_rule_tv:
                Intent intent = new Intent();
                intent.setClass(UserEmailRegister_Act.this, UserAgreement_Act.class);
                startActivity(intent);
                overridePendingTransition(R.anim.tran_next_in,R.anim.tran_next_out);
                break;
            case R.id.btn_register:
                attemptRegister();
                break;

            default:
                break;
        }
    }
    private void attemptRegister() {

        // Store values at the time of the registration attempt.
        email = emailEdit.getText().toString().trim(); //获取编辑框邮箱
        password = passwordEdit.getText().toString().trim(); //获取编辑密码
        confirmPassword = confirmPasswordEdit.getText().toString().trim(); // 确认密码

        // Checks run in this order: empty email, empty password, empty confirmation, mismatch,
        // agreement, email format, then length. For example, a valid email with passwords "abc"
        // and "abd" stops at the mismatch toast before format or length is checked.
        if ("".equals(email)) {
            ToastUtil.show(this, "邮箱不能为空", 0);
        } else if ("".equals(password)) {
            ToastUtil.show(this, "密码不能空空", 0);
        } else if ("".equals(confirmPassword)) {
            ToastUtil.show(this, "确认密码不能是空的", 0);
        } else if (!password.equals(confirmPassword)) {
            ToastUtil.show(this, "这次输入的密码和上次不一样呢", 0);
        } else if (!agreed) {
            ToastUtil.show(this, "请同意用户注册条款", 0);
        } else if (isEmailValid()) {
            // Length is counted after trim and must be 4 to 15. "abc" (3 characters) and a
            // 16-character password are refused; "abcd" and a 15-character password pass.
            if (password.length() < 4) { //设置密码限制长度
                ToastUtil.show(this, "密码不能是短小君", 0);
            } else if (password.length() > 15) {
                ToastUtil.show(this, "密码不能是粗长君", 0);
            } else {
                if (isNetworkConnected()) {
                    doRegister(); //异步请求
                } else {
                    ToastUtil.show(this, R.string.network_error, 0);
                }
            }
        } else {
            ToastUtil.show(this, "邮箱格式不对呀亲", 0);
        }
    }
    private boolean isEmailValid() {
        String strPatten = "^[\\w-]+(\\.[\\w-]+)*@[\\w-]+((\\.[\\w-]{2,}){1,3})$";
        Pattern p = Pattern.compile(strPatten);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    private void doRegister() {
        showLoadingDialog();
        HttpUtils http = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        // The three values are read again from the fields and trimmed, so they match what
        // attemptRegister checked as long as the fields were not edited in between.
        params.addBodyParameter("email",emailEdit.getText().toString().trim());
        params.addBodyParameter("password",passwordEdit.getText().toString().trim());
        params.addBodyParameter("repassword",confirmPasswordEdit.getText().toString().trim());
        http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().emailRegisterUrl,params,new EmailRegisterCallback(this));
    }

    /**
     * 发送登录广播
     */
    final void sendLoginBroadcast() {
        // Sends a broadcast with action "LOGIN" and a "LoginBroadcastReceiver" extra, which any
        // receiver registered for that action gets. The bookshelf sender below works the same way
        // with its own action and extra.
        Intent intent = new Intent("LOGIN");
        intent.putExtra("LoginBroadcastReceiver", "login");
        sendBroadcast(intent);
    }

    /**
     * 发送刷新书架书籍广播
     */
    final void sendRefreshBookshelfBroadcast() {
        Intent intent = new Intent("LONINREFRESHBOOKSHELF");
        intent.putExtra("isLoginRefresh", "loginRefresh");
        sendBroadcast(intent);
    }

    private void initTitleBar() {
        initViews();
        setTitleText("邮箱注册");
        // The right title text is set while setRightTitleVisible is passed false. Taps on the
        // right side go to UserEmailToPhoneListener.
        setRightTitleText("手机注册");
        setTopRightVisible(true);
        setRightTitleVisible(false);
        setLeftClickListener(new UserEmailBackListener(this));
        setRightClickListener(new UserEmailToPhoneListener(this));

    }
}
