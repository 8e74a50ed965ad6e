/*
 * Edits the logged-in user's own profile. On create it posts the uid stored in AppContext to fetch
 * the profile, and each tappable row opens a dialog whose callback receives this activity.
 * saveUserInfo posts the current text of the nickname, signature and tag views plus the sex code,
 * so the views are what gets saved. A new avatar flows through onActivityResult: gallery (code 1)
 * or camera (code 2) results go to the system crop screen, and the cropped bitmap (code 3) is
 * written to a file whose path is stored under "user_head_icon" in AppContext and read back by
 * uploadAvatar. onDestroy cancels whichever of the three requests were started.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.dialog.IconChangeDialog;
import com.normenix.reader.ui.dialog.LabelChoiceDialog;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.ui.dialog.RenameDialog;
import com.normenix.reader.ui.dialog.SexChooseDialog;
import com.normenix.reader.ui.dialog.SignatureEditDialog;
import com.normenix.reader.util.ImageLoaderHelper;
import com.normenix.reader.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class User_Edit_Infor_Act extends MainBaseActivity {
	TextView nicknameTv, sexTv, signatureTv, labelTv;
	private LinearLayout signatureLayout, sexLayout, labelLayout;
	ImageView headIcon;
	private ImageView uploadIv, nicknameIv;
	private String userId, userName;
	/**
	 * Bitmap from the last crop result; it is null when the crop returned no "data" extra.
	 */
	Bitmap avatarBitmap;
	LoadingDialog loadingDialog;
	ImageLoader imageLoader;
	com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	/**
	 * Server sex code set by updateSex; it stays null until a known label is mapped, and
	 * saveUserInfo sends it as-is.
	 */
	private String sex;

	/**
	 * A hard-coded directory, unlike the camera file in onActivityResult, whose path is built from
	 * Environment.getExternalStorageDirectory().
	 */
	private static String headDir = "/sdcard/myHead/";

	com.lidroid.xutils.http.HttpHandler<String> userInfoRequest, updateRequest, uploadRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_changebg_layout);
		initActionBar();
		setupViews();
		// uid and username come from AppContext, not from the intent, and are read before
		// loadUserInfo, which posts userId.
		userId = AppContext.getString("uid");
		userName = AppContext.getString("username");

		// Offline, the views keep their layout text and only a toast is shown.
		if (isNetworkConnected()) {
			loadUserInfo();
		} else {
			ToastUtil.showToast(
					User_Edit_Infor_Act.this,
					User_Edit_Infor_Act.this.getResources().getString(
							R.string.network_error), 0);
		}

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
		imageLoader = ImageLoaderHelper.getImageLoader();
		imageOptions = ImageLoaderHelper.getDisplayOptions();

		nicknameTv = (TextView) findViewById(R.id.user_nickname_tv);
		sexTv = (TextView) findViewById(R.id.user_sex_tv);
		signatureTv = (TextView) findViewById(R.id.user_signature_tv);
		labelTv = (TextView) findViewById(R.id.user_label_tv);
		signatureLayout = (LinearLayout) findViewById(R.id.user_signature_ll);
		sexLayout = (LinearLayout) findViewById(R.id.user_sex_ll);
		labelLayout = (LinearLayout) findViewById(R.id.user_label_ll);
		headIcon = (ImageView) findViewById(R.id.user_head_icon_iv);

		uploadIv = (ImageView) findViewById(R.id.user_upload_iv);
		nicknameIv = (ImageView) findViewById(R.id.change_nickname_iv);
		nicknameIv.setOnClickListener(this);
		headIcon.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		signatureLayout.setOnClickListener(this);
		labelLayout.setOnClickListener(this);
		uploadIv.setOnClickListener(this);
	}

	/**
	 * 加载用户的个人资料
	 */
	private void loadUserInfo() {
		loadingDialog = new LoadingDialog(this, R.style.Dialog, "正在加载中");
		loadingDialog.show();
		loadingDialog.setCancelable(true);
		loadingDialog.setOnCancelListener(new UserEditCancelListener(this));

		HttpUtils client = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", userId);
		params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
		userInfoRequest = client.send(HttpMethod.POST, AppConfig.getInstance().userInfoUrl, params,
				new UserInfoLoadCallback(this));
	}

	/**
	 * 点击事件处理 （大头像，上传头像，昵称设置，性别，签名，标签）
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(View v) {
		// The base class sees every click first, then the switch handles this screen's ids.
		super.onClick(v);
		switch (v.getId()) {

		case R.id.user_head_icon_iv:
			// 跳转到大图的页面
			Intent intent11 = new Intent(User_Edit_Infor_Act.this,
					ImgDisplay_Act.class);
			// The viewer shows the avatar URL cached in AppContext, not the bitmap cropped on this
			// screen.
			intent11.putExtra("urls", new String[] { AppContext.getString("avatar") });
			intent11.putExtra("galleryposition", 0);
			startActivity(intent11);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out); // 切换动画
			break;
		case R.id.user_upload_iv:
			// 上传头像的POP
			showAvatarPicker();
			break;

		case R.id.change_nickname_iv:
			// Re-read on each tap so the rename dialog starts from the stored name, which may have
			// changed since onCreate.
			userName = AppContext.getString("username");
			showNicknameDialog();
			break;

		case R.id.user_sex_ll:
			// The shown label is mapped to a code first so the dialog receives the current value;
			// for example "女" sets sex to "2", while any other text keeps the previous code.
			updateSex(sexTv.getText().toString().trim());
			new SexChooseDialog(this, R.style.Dialog,
					new UserEditFieldSelectCallback(this), sex).show();
			break;

		case R.id.user_signature_ll:
			// The dialog starts from the signature text currently shown.
			new SignatureEditDialog(this, R.style.Dialog,
					signatureTv.getText().toString(),
					new UserEditNameCallback(this)).show();
			break;

		case R.id.user_label_ll:
			new LabelChoiceDialog(this, R.style.Dialog,
					new UserEditTagCallback(this), labelTv.getText().toString())
					.show();

			break;

		default:
			break;
		}

	}

	/**
	 * 显示头像上传POP
	 */
	private void showAvatarPicker() {
		new IconChangeDialog(this, R.style.Dialog,
				new UserEditAvatarCallback(this)).show();
	}

	/**
	 * 显示修改昵称dialog
	 */
	private void showNicknameDialog() {
		new RenameDialog(this, R.style.Dialog, new UserEditUsernameCallback(
				this), userName).show();
	}

	/**
	 * Maps display labels to server codes: 男 to "1", 女 to "2", 保密 to "0"; any other string leaves
	 * sex unchanged.
	 */
	void updateSex(String str) {
		if (str.equals("男")) {
			sex = "1";
		} else if (str.equals("女")) {
			sex = "2";
		} else if (str.equals("保密")) {
			sex = "0";
		}

	}

	/**
	 * Values come from the on-screen views, so an edit made in a dialog is saved only once its
	 * view shows the new text; birthday and QQ are sent as empty strings by this method.
	 */
	final void saveUserInfo() {
		loadingDialog = new LoadingDialog(this, R.style.Dialog, "正在加载中");
		loadingDialog.show();
		loadingDialog.setCancelable(true);
		loadingDialog
				.setOnCancelListener(new UserEditDialogCancelListener(this));

		HttpUtils client = new HttpUtils();
		RequestParams params = new RequestParams();
		// Reads uid from AppContext at call time rather than using the userId field.
		params.addBodyParameter("uid", AppContext.getString("uid"));
		params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
		params.addBodyParameter("sex", sex);
		params.addBodyParameter("birthday", "");
		params.addBodyParameter("QQ", "");
		params.addBodyParameter("signature", signatureTv.getText().toString().trim());
		params.addBodyParameter("tag", labelTv.getText().toString().trim());
		params.addBodyParameter("username", nicknameTv.getText().toString().trim());

		UserEditSaveCallback uh = new UserEditSaveCallback(this);
		updateRequest = client.send(HttpMethod.POST, AppConfig.getInstance().updateUserInfoUrl,
				params, uh);
	}

	final void sendLoginBroadcast() {
		Intent intent = new Intent("LOGIN");
		intent.putExtra("LoginBroadcastReceiver", "login");
		sendBroadcast(intent);
	}

	/**
	 * 关闭加载dialog
	 */
	final void dismissDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	private void initActionBar() {
		initViews();
		setTitleText("编辑资料");
		setTopRightVisible(true);
		setTopRightVisible(true);
		// The "完成" right title starts hidden, but the right-click listener is set anyway.
		setRightTitleVisible(false);
		setRightTitleText("完成");
		setLeftClickListener(new UserEditBackClickListener(this));
		setRightClickListener(new UserEditSubmitClickListener(this));
	}

	protected void goToLogin() {
		Intent intent = new Intent();
		intent.setClass(this, User_Login_Act.class);
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.tran_next_in,
				R.anim.tran_next_out);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 1, 2 and 3 must match those used when the gallery, camera and crop screens are
		// started; startCrop uses 3.
		switch (requestCode) {
		// 如果是直接从相册获取
		case 1:
			if (resultCode == RESULT_OK) {
				// Gallery result: the returned URI goes to the crop screen.
				startCrop(data.getData());
			}
			break;
		// 如果是调用相机拍照时
		case 2:
			if (resultCode == RESULT_OK) {
				// The camera branch ignores data and expects the photo in user_head_icon.jpg at
				// the external storage root.
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/user_head_icon.jpg");
				startCrop(Uri.fromFile(temp));
			}
			break;
		// 取得裁剪后的图片
		case 3:

			// There is no resultCode check here: null data skips this branch, and a missing "data"
			// extra leaves avatarBitmap null, so nothing is uploaded in either case.
			if (data != null) {
				avatarBitmap = data.getExtras() != null ? (Bitmap) data.getExtras().getParcelable("data") : null;
				if (avatarBitmap != null) {
					/**
					 * 上传服务器代码
					 */
					String path = saveBitmap(avatarBitmap);
					// An empty path means saveBitmap could not write; break leaves the switch and
					// skips the upload, but super.onActivityResult still runs.
					if (path.length() == 0) {
						ToastUtil.showToast(User_Edit_Infor_Act.this, "头像保存失败", 0);
						break;
					}
					// The path reaches uploadAvatar through AppContext, which reads
					// "user_head_icon" back.
					AppContext.putString("user_head_icon", path);
					System.out.println(path+"-----------裁剪之后的图片---------------");
					if (isNetworkConnected()) {
						uploadAvatar();
					} else {
						ToastUtil.showToast(
								User_Edit_Infor_Act.this,
								User_Edit_Infor_Act.this.getResources()
										.getString(R.string.network_error),
								0);
					}
				}
			}
			break;
		default:
			break;
		}
		// Runs for every request code, after the switch.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void uploadAvatar() {
		loadingDialog = new LoadingDialog(User_Edit_Infor_Act.this,
				R.style.Dialog, "正在上传头像中");
		loadingDialog.show();
		loadingDialog.setCancelable(true);
		loadingDialog
				.setOnCancelListener(new UserEditWaitCancelListener(this));
		HttpUtils client = new HttpUtils();
		RequestParams params = new RequestParams();
		// Posts the userId cached in onCreate and sends the file at the stored path as the file
		// field "pic".
		params.addBodyParameter("uid", userId);
		params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
		String path = AppContext.getString("user_head_icon");
		params.addBodyParameter("pic", new File(path));
		UserEditAvatarUploadCallback uh = new UserEditAvatarUploadCallback(
				this);
		uploadRequest = client.send(HttpMethod.POST,
				AppConfig.getInstance().uploadAvatarUrl, params, uh);
	}

	public void startCrop(Uri uri) {
		// Asks the system crop screen for a 1:1 crop scaled to 150 by 150; return-data true makes
		// the result carry the bitmap in the "data" extra read by case 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		User_Edit_Infor_Act.this.startActivityForResult(intent, 3);
	}

	/**
	 * Returns "/sdcard/myHead/head.jpg", or "" when external storage is not mounted or the file
	 * cannot be opened for writing. Each save
	 * overwrites the same file, as JPEG at quality 100.
	 */
	private String saveBitmap(Bitmap bitmap) {
		String saveFlag = "";
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// The mkdirs result is ignored; if the directory cannot be made, FileOutputStream
			// throws FileNotFoundException, which is printed, and "" is returned.
			File dirPath = new File(headDir);
			// 文件夹不存在就创建
			dirPath.mkdirs();
			String path = headDir + "head.jpg";
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(path);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				// The path is recorded once the stream has opened and compress has returned.
				saveFlag = path;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (out != null) {
						// flush sits in its own try so close runs even when flush throws; an
						// IOException from either is only printed and leaves the returned path as
						// set.
						try {
							out.flush();
						} finally {
							out.close();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return saveFlag;
	}

	@Override
	protected void onDestroy() {
		// A handle is null when its request was never sent, for example the upload handle when no
		// avatar was cropped.
		if (userInfoRequest != null) {
			userInfoRequest.cancel();
		}

		if (uploadRequest != null) {
			uploadRequest.cancel();
		}

		if (updateRequest != null) {
			updateRequest.cancel();
		}

		super.onDestroy();
	}
}
