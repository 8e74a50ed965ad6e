/*
 * An edit-nickname dialog. The text field is prefilled with the current name, and the rename
 * button validates the trimmed input before handing it to NameCallback. Invalid input shows a
 * toast and leaves the dialog open so the user can correct it.
 */
package com.normenix.reader.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

public class RenameDialog extends Dialog implements OnClickListener {

	private Context context;
	private NameCallback callback;

	private EditText nameEt;
	private Button renameBtn;
	private TextView titleTv;

	private String initialName;

	public RenameDialog(Context context, int theme,
			NameCallback callback, String initialName) {
		super(context, theme);
		this.context = context;
		this.callback = callback;
		this.initialName = initialName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_modify_username);
		bindViews();
		// Prefilling must come after bindViews, since nameEt is null until then.
		nameEt.setText(initialName);
	}

	private void bindViews() {
		nameEt = (EditText) findViewById(R.id.sort_et);
		renameBtn = (Button) findViewById(R.id.rename_bt);
		titleTv = (TextView) findViewById(R.id.info_tv);
		titleTv.setText("修改昵称");
		renameBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rename_bt:
			// Trimming first means "  Ann  " is checked and reported as "Ann", 3 characters.
			String name = nameEt.getText().toString().trim();
			if(!"".equals(name)){
				// The limit counts UTF-16 chars: a 15-character name passes and closes the dialog,
				// while 16 shows the toast and keeps it open.
				if(name.length()<=15){
					callback.onChoose(name);
					dismiss();
				}else {
					ToastUtil.showToast(context, "请设置在15个字范围的昵称!", Toast.LENGTH_SHORT);
				}
			}else {
				ToastUtil.showToast(context, "昵称不能为空",
						Toast.LENGTH_SHORT);
			}
			break;
		}
	}

	public interface NameCallback {
		public void onChoose(String signature);
	}

}
