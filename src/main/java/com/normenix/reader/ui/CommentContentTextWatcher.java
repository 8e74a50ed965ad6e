/*
 * Recolours the send button on every edit. Only afterTextChanged acts; the other two callbacks are
 * empty.
 */
package com.normenix.reader.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

// 根据是否有输入内容，切换发送按钮的文字颜色.
class CommentContentTextWatcher implements TextWatcher {
	final Published_Comments_Act activity;

	CommentContentTextWatcher(Published_Comments_Act act) {
		activity = act;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The length is checked after each change, so clearing the field in any way restores the
		// empty-state colour. Only the colour changes here.
		if (s.length() > 0) {
			activity.sendButton.setTextColor(Color.WHITE);
		} else {
			activity.sendButton.setTextColor(0xFFCACACA);
		}
	}
}
