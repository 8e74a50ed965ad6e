/*
 * Switches the send button's text colour on the comment screen as the user types, choosing one
 * colour when the box holds any text and another when it is empty. Only afterTextChanged acts; the
 * other two callbacks are empty.
 */
package com.normenix.reader.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 文本变化监听器
 */
 class CommentTextWatcher implements TextWatcher {
    final Published_Comments_Act activity;

     CommentTextWatcher(Published_Comments_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            // As an ARGB colour int, -1 is 0xFFFFFFFF, which is opaque white.
            activity.sendButton.setTextColor(-1);
        } else {
            activity.sendButton.setTextColor(-3487030);
        }

    }
}
