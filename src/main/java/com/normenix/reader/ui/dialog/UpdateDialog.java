/*
 * An app-update prompt. In forced mode it shows a single update button; otherwise it shows update
 * and later buttons. Every button first reports a flag to UpdateCallback. Cancel also turns off
 * future update notices and closes. Both update buttons try to open the download URL in a viewer
 * app, falling back to UpdateService when no app can take the link.
 */
package com.normenix.reader.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.service.UpdateService;
import com.normenix.reader.util.StorageManager;
import com.normenix.reader.util.ToastUtil;

public class UpdateDialog extends Dialog implements OnClickListener {
	/**
	 * Defaults to empty, but the full constructor replaces it, and the one-argument constructor
	 * leaves callback and downloadUrl null.
	 */
	private String message = "";
	private Context context;
	private String forceFlag;
	private UpdateCallback callback;
	private String downloadUrl;

	public UpdateDialog(Context context, int theme, String message,
			boolean reminder, String forceFlag, String downloadUrl,
			UpdateCallback callback) {
		super(context, theme);
		this.context = context;
		this.message = message;
		this.downloadUrl = downloadUrl;
		this.forceFlag = forceFlag;
		this.callback = callback;

	}

	public UpdateDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button ok_bt = (Button) this.findViewById(R.id.ok_bt);

		Button cancle_bt = (Button) this.findViewById(R.id.cancle_bt);
		TextView m_tv = (TextView) this.findViewById(R.id.upgrade_mess_tv);
		Button force_update_bt = (Button) this
				.findViewById(R.id.force_update_bt);
		LinearLayout unforce_ll = (LinearLayout) this
				.findViewById(R.id.unforce_ll);
		// "0" selects forced mode. Any other value, including null, shows the normal button pair.
		if ("0".equals(forceFlag)) {
			force_update_bt.setVisibility(View.VISIBLE);
			unforce_ll.setVisibility(View.GONE);
		} else {
			force_update_bt.setVisibility(View.GONE);
			unforce_ll.setVisibility(View.VISIBLE);
		}
		m_tv.setText(message);
		ok_bt.setOnClickListener(this);
		cancle_bt.setOnClickListener(this);
		force_update_bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_bt:
			// Cancel reports 0, stores the string "false" under "NoticeUpDate", shows the toast,
			// then closes.
			callback.onChoose(0);
			AppContext.putString("NoticeUpDate", "false");
			ToastUtil
					.showToast(
							context,
							"     当前版本不再提示\n如需更新请到账户设置中\n        点击检查更新",
							Toast.LENGTH_SHORT);
			UpdateDialog.this.dismiss();
			break;
		case R.id.ok_bt:
			// The update button also reports 0, the same as cancel, and does not dismiss the
			// dialog.
			callback.onChoose(0);

			openDownload();
			break;
		case R.id.force_update_bt:
			// Forced update reports 1 and leaves the dialog open.
			callback.onChoose(1);

			openDownload();
			break;
		}

	}

	/**
	 * Sends an ACTION_VIEW intent for downloadUrl, which normally opens a browser or other handler
	 * for the link.
	 */
	private void openDownload() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(downloadUrl);
		intent.setData(content_url);
		try {
			// If no activity can handle the intent, startActivity throws, and control goes to the
			// fallback below.
			context.startActivity(intent);
		} catch (Exception e) {
			// no browser available: download through the update service
			if (StorageManager.getInstance().isStorageMounted()) {
				Intent it = new Intent(context, UpdateService.class);
				it.putExtra("downloadUrl", downloadUrl);
				context.startService(it);
			} else {
				ToastUtil.showToast(context, "没有sd卡，无法下载应用",
						Toast.LENGTH_SHORT);
			}
			e.printStackTrace();
		}
	}

	/**
	 * 0 comes from the cancel and normal update buttons, and 1 from the forced update button.
	 */
	public interface UpdateCallback {
		public void onChoose(int flag);
	}

}
