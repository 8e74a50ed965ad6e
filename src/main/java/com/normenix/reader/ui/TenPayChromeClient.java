/*
 * Drives the page-load progress bar. Below 100 the bar is shown and updated. At 100 it is filled,
 * and TenPayHideProgressTask hides it half a second later.
 */
package com.normenix.reader.ui;

import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TenPayChromeClient extends WebChromeClient {
	final Ten_Pay_Html_Act activity;

	TenPayChromeClient(Ten_Pay_Html_Act ten_Pay_Html_Act) {
		this.activity = ten_Pay_Html_Act;
	}

	@Override
	public void onProgressChanged(WebView webView, int i) {
		super.onProgressChanged(webView, i);
		if (i == 100) {
			this.activity.updateProgress(100);
			new Handler().postDelayed(new TenPayHideProgressTask(this), 500L);
			return;
		}
		// 0 is View.VISIBLE, which shows the bar again if a new load starts after it was hidden.
		this.activity.progressBar.setVisibility(0);
		this.activity.updateProgress(i);
	}
}
