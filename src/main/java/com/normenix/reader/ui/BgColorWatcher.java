package com.normenix.reader.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 背景色输入监听. Six hex digits (RGB, as the field shows them) become the opaque background
 * colour and its preview; any other text keeps the last colour.
 */
class BgColorWatcher implements TextWatcher {
	final CustomColor_Act activity;

	BgColorWatcher(CustomColor_Act act) {
		activity = act;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() == 6) {
			try {
				activity.bgColor = 0xff000000 | Integer.parseInt(s.toString(), 16);
				activity.bgColorIv.setBackgroundColor(activity.bgColor);
			} catch (NumberFormatException e) {
			}
		}
	}
}
