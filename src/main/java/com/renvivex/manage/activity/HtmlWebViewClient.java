/*
 * Reports the outcome of ActivityHtmlActivity's WebView loads to its handler: FINISH when a page
 * finishes and ERROR when a load error is reported. The super calls run first so default
 * WebViewClient behaviour is kept.
 */
package com.renvivex.manage.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HtmlWebViewClient extends WebViewClient {

	HtmlWebViewClient(ActivityHtmlActivity activity) {
		this.activity = activity;
	}

	final ActivityHtmlActivity activity;

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.handler.sendEmptyMessage(ActivityHtmlActivity.FINISH);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		activity.handler.sendEmptyMessage(ActivityHtmlActivity.ERROR);
	}
}
