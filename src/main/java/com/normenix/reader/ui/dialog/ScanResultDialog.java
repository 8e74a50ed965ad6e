/*
 * Tells the user that a file scan has finished and that small files were filtered out, with one
 * button that closes the dialog. The title, message and button text are fixed in onCreate, so the
 * constructors take only a context and a theme.
 */
package com.normenix.reader.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.normenix.reader.R;

public class ScanResultDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Context context;
	private Button closeButton;
	private TextView tipsTitle, messageView;

	public ScanResultDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ScanResultDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		closeButton = (Button) findViewById(R.id.scan_close_bt);
		tipsTitle = (TextView) findViewById(R.id.scan_tips_tv);
		messageView = (TextView) findViewById(R.id.scan_mess_tv);
		tipsTitle.setText("提示");
		messageView
				.setText("扫描完成!\r\n系统已过滤掉10kb以下文件，您也可在【设置】当中取消此限定。");
		closeButton.setText("确定");
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.scan_close_bt:
			this.dismiss();
			break;
		default:
			break;
		}
	}

}
