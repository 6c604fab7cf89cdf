/*
 * Forwards the help page's web view callbacks to ServiceHelpHandler as FINISH and ERROR messages,
 * so the view changes run in the handler. Only the message code is posted; neither the URL nor the
 * error details travel with it.
 */
package com.renvivex.manage.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ServiceHelpWebViewClient extends WebViewClient {

	ServiceHelpWebViewClient(ServiceHelpActivity activity) {
		this.activity = activity;
	}

	final ServiceHelpActivity activity;

	/* (non-Javadoc)
	 * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Runs after the default handling so the base WebViewClient behaviour is kept.
		activity.handler.sendEmptyMessage(ServiceHelpActivity.FINISH);
	}

	/* (non-Javadoc)
	 * @see android.webkit.WebViewClient#onReceivedError(android.webkit.WebView, int, java.lang.String, java.lang.String)
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Any load error, whatever its code, hides the web view through the handler.
		activity.handler.sendEmptyMessage(ServiceHelpActivity.ERROR);
	}

}
