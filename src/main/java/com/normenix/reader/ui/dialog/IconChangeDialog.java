/*
 * A bottom-sheet style chooser for where a new user icon comes from. Tapping camera or album
 * reports a numeric source to the IconSourceCallback and then closes; cancel just closes. The
 * caller must pass a non-null callback before either option is tapped.
 */
package com.normenix.reader.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.normenix.reader.R;

public class IconChangeDialog extends Dialog implements OnClickListener {

	Context context;
	IconSourceCallback callback;

	/**
	 * View
	 */
	private LinearLayout takePhotoLl;
	private LinearLayout albumLl;
	private LinearLayout cancelLl;

	public IconChangeDialog(Context context, int theme,
			IconSourceCallback callback) {
		super(context, theme);
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_icon_change_dialog);
		bindViews();
	}

	/**
	 * Called from onCreate after setContentView, because the three rows only exist once the layout
	 * is inflated.
	 */
	private void bindViews() {
		takePhotoLl = (LinearLayout) findViewById(R.id.take_photo_ll);
		albumLl = (LinearLayout) findViewById(R.id.photo_album_ll);
		cancelLl = (LinearLayout) findViewById(R.id.cancel_ll);
		takePhotoLl.setOnClickListener(this);
		albumLl.setOnClickListener(this);
		cancelLl.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.take_photo_ll:
			// 1: camera
			callback.onChoose(1);
			dismiss();
			break;
		case R.id.photo_album_ll:
			// 2: photo album
			callback.onChoose(2);
			dismiss();
			break;
		case R.id.cancel_ll:
			// Cancel reports nothing to the callback.
			dismiss();
			break;
		}
	}

	/**
	 * The flag is 1 for the camera row and 2 for the album row; no other value is sent from this
	 * dialog.
	 */
	public interface IconSourceCallback {
		public void onChoose(int flag);
	}

}
