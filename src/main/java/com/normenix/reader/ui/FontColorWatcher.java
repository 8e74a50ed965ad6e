package com.normenix.reader.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 字体颜色输入监听. Six hex digits (RGB, as the field shows them) become the opaque font
 * colour and its preview; any other text keeps the last colour.
 */
class FontColorWatcher implements TextWatcher {
	final CustomColor_Act activity;

	FontColorWatcher(CustomColor_Act act) {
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
				activity.fontColor = 0xff000000 | Integer.parseInt(s.toString(), 16);
				activity.fontColorIv.setBackgroundColor(activity.fontColor);
			} catch (NumberFormatException e) {
			}
		}
	}
}
