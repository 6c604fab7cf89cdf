/*
 * Reports page load outcomes to the activity's handler: a finished page sends FINISH, which hides
 * the progress bar, and a received error sends ERROR, which hides the web view.
 */
package com.renvivex.manage.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView加载监听器
 * @className ：RiskTestWebViewClient
 */
class RiskTestWebViewClient extends WebViewClient {
	
	final RiskTestHtmlActivity activity;
	RiskTestWebViewClient(RiskTestHtmlActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		
		activity.handler.sendEmptyMessage(RiskTestHtmlActivity.FINISH);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		
		activity.handler.sendEmptyMessage(RiskTestHtmlActivity.ERROR);
	}
}
