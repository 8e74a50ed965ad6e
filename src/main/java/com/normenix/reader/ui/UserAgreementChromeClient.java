/*
 * Tracks the agreement page's load progress. Below 100 the bar is shown and updated. At 100 it is
 * filled, and UserAgreementHideProgressTask hides it 500 ms later.
 */
package com.normenix.reader.ui;

import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class UserAgreementChromeClient extends WebChromeClient {
	final UserAgreement_Act activity;

	UserAgreementChromeClient(UserAgreement_Act userAgreement_Act) {
		this.activity = userAgreement_Act;
	}

	@Override
	public void onProgressChanged(WebView webView, int i) {
		super.onProgressChanged(webView, i);
		if (i == 100) {
			this.activity.updateProgress(100);
			new Handler().postDelayed(new UserAgreementHideProgressTask(this), 500L);
			return;
		}
		// 0 is View.VISIBLE, which brings the bar back if a later load starts after it was hidden.
		this.activity.progressBar.setVisibility(0);
		this.activity.updateProgress(i);
	}
}
