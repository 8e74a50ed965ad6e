/*
 * Loads each link navigated to in the agreement WebView inside that same view, and returns true to
 * mark the navigation handled.
 */
package com.normenix.reader.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UserAgreementWebViewClient extends WebViewClient {
	final UserAgreement_Act activity;

	UserAgreementWebViewClient(UserAgreement_Act userAgreement_Act) {
		this.activity = userAgreement_Act;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String str) {
		webView.loadUrl(str);
		return true;
	}
}
