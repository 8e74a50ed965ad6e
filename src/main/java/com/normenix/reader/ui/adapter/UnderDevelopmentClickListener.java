/*
 * Click handler that shows a short toast saying the feature is under development, using the
 * context of the AttentionAdapter it holds.
 */
package com.normenix.reader.ui.adapter;

import android.view.View;

import com.normenix.reader.util.ToastUtil;

class UnderDevelopmentClickListener implements View.OnClickListener {

    final AttentionAdapter adapter;

    UnderDevelopmentClickListener(AttentionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ToastUtil.show(adapter.context, "功能正在开发中···", 0);
    }
}
