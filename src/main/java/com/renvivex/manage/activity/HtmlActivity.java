/*
 * Loads a server page, given by the intent's path, into a WebView under the intent's title, with a
 * progress bar. Every link is kept inside the same WebView, and onPageStarted records the URL of
 * the page being loaded. Pages can call showInfoFromJs through the bridge to open PdfActivity. The
 * call is honored only when both the current page and the requested target are on the app's own
 * host.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvivex.manage.R;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.ui.StatusBarHelper;

public class HtmlActivity extends BaseActivity{

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_html);
		StatusBarHelper.apply(this);
		initBaseData();
		initView();
		initData();
		initListener();
	}

	/********************************************************/
	private String path;//html地址
	/********************************************************/
	private static final String APP_BASE_URL = "http://iapp.wealthapp.example";
	/**
	 * This field is written by the WebViewClient on the UI thread and read by JsBridge, whose
	 * methods the WebView calls on a separate thread, hence volatile.
	 */
	private volatile String currentPageUrl;
	private String title;
	@Override
	public void initBaseData() {
		Intent intent=getIntent();
		title=intent.getStringExtra("title");
		path=intent.getStringExtra("path");
	}
	private ImageView backButton;
	private TextView titleText;
	ProgressBar progressBar;
	WebView webView;
	@Override
	public void initView() {
		backButton=(ImageView) findViewById(R.id.iv_back);
		titleText=(TextView) findViewById(R.id.tv_title);
		progressBar=(ProgressBar) findViewById(R.id.pg_load_progress);
		webView=(WebView) findViewById(R.id.web_html);
		// Page scripts reach JsBridge under the name "AndroidWebView", and only its
		// @JavascriptInterface methods are callable.
		webView.addJavascriptInterface(new JsBridge(), "AndroidWebView");
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the URL here keeps every link in this WebView
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				currentPageUrl = url;
				super.onPageStarted(view, url, favicon);
			}
		});
		webView.setWebChromeClient(new ProgressChromeClient());
	}
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initData() {
		titleText.setText(title);
		// JavaScript is enabled before the first load so the page's script and the bridge work
		// from the start.
		webView.getSettings().setJavaScriptEnabled(true);
		// The relative path is turned into a full server address by NetService.serverUrl.
		webView.loadUrl(NetService.serverUrl(path));
	}
	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			finish();
			break;
		}
	}
	class JsBridge {
		
		@JavascriptInterface  
	    public void showInfoFromJs(String head, String path) {  
	    	// The page-supplied path is appended as-is, so the host is parsed again from the
	    	// combined string instead of being assumed.
	    	String target = APP_BASE_URL + path;
	    	// Both checks must pass. Calls from a page that navigated to another host, or paths
	    	// that change the host, return without opening anything.
	    	if (!isAppHost(currentPageUrl) || !isAppHost(target)) {
	    		return;
	    	}
	    	Intent intent = new Intent();
			intent.putExtra("title", head);
			intent.putExtra("url", target);
			intent.setClass(HtmlActivity.this, PdfActivity.class);
			startActivity(intent);
	    }  
	}
	private boolean isAppHost(String url) {
		if (url == null) {
			return false;
		}
		// Hosts are compared case-insensitively. A null URL, or one with no host, counts as not
		// matching.
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(APP_BASE_URL).getHost());
	}
	/************************************************************
	 * setProgressChromeClient
	 *********************************************************/
	public static final int PROGRESS=1001;
	public static final int FINISH=1002;
	public static final int ERROR=1003;
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case PROGRESS:
				// arg1 carries the WebView's load progress, from 0 to 100.
				progressBar.setProgress(msg.arg1);
				break;
			}
			
		};
	};
	/**
	 * Progress is sent through the handler instead of being set directly, so the bar is updated
	 * from the handler's thread.
	 */
	private class ProgressChromeClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        	Message msg=new Message();
			msg.what=PROGRESS;
			msg.arg1=newProgress;
			handler.sendMessage(msg);
        }
    }
}
