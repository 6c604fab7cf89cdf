/*
 * Shows the help centre as a web page with JavaScript enabled and a progress bar. A
 * WebChromeClient forwards load progress to the handler as PROGRESS messages, with the percentage
 * in arg1. Page script can call AndroidWebView.showInfoFromJs(title, url) to open PdfActivity with
 * those two values as extras. initBaseData is empty and, unlike the other init steps, is not
 * called from onCreate.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.analytics.sdk.AnalyticsAgent;
import com.renvivex.manage.R;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.ui.StatusBarHelper;

public class ServiceHelpActivity extends BaseActivity {
	private ImageView backButton;
	private TextView titleText;
	WebView webView;
	ProgressBar progressBar;

	Handler handler = new ServiceHelpHandler(this);
	
	/**
	 * Public message codes for the handler. This class itself posts only PROGRESS.
	 */
	public static final int PROGRESS = 1001;
	public static final int FINISH = 1002;
	public static final int ERROR = 1003;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		StatusBarHelper.apply(this);

		initView();

		initData();

		initListener();

	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("HelpCenter");
		AnalyticsAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("HelpCenter");
		AnalyticsAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}

	@Override
	public void initBaseData() {

	}

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		titleText = (TextView) findViewById(R.id.tv_title);
		webView = (WebView) findViewById(R.id.web_help);
		progressBar = (ProgressBar) findViewById(R.id.pg_load_progress);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initData() {
		titleText.setText(R.string.service_help);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(NetService.serverUrl("https://api.service.example/files/business/help_android.html"));
		// The bridge name is the global object that page script calls, so renaming it breaks the
		// page's calls.
		webView.addJavascriptInterface(new JsBridge(), "AndroidWebView");
		webView.setWebViewClient(new ServiceHelpWebViewClient(this));
		webView.setWebChromeClient(new ChromeClient());
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
	}

	class JsBridge {
		/**
		 * Invoked from page script on a thread other than the main one. The title and url are
		 * forwarded to PdfActivity as the extras "title" and "url".
		 */
		@JavascriptInterface
		public void showInfoFromJs(String title, String url) {
			Intent intent = new Intent();
			intent.putExtra("title", title);
			intent.putExtra("url", url);
			intent.setClass(ServiceHelpActivity.this, PdfActivity.class);
			startActivity(intent);
		}
	}
	
	private class ChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			
			Message message = new Message();
			message.what = PROGRESS;
			message.arg1 = newProgress;
			handler.sendMessage(message);
		}
	}

}
