/*
 * Shows a titled web page in a WebView and lets the page's JavaScript open native screens. The
 * "title" and "path" Intent extras are read first. initView then binds the views and wires the
 * WebView: a JavaScript bridge named "AndroidView", no caching, a WebViewClient and a progress
 * client. Only after that does initData turn on JavaScript and load the path. Page progress is not
 * applied here directly; the chrome client posts PROGRESS messages carrying the percentage to
 * handler, an ActivityHtmlHandler built over this activity.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvivex.manage.R;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.ProductItem;
import com.renvivex.manage.ui.StatusBarHelper;

public class ActivityHtmlActivity extends BaseActivity {
	/**
	 * These are message codes for handler; of them, only PROGRESS is sent from this class.
	 */
	public static final int PROGRESS = 1001;
	public static final int FINISH = 1002;
	public static final int ERROR = 1003;
	
	private ImageView backImage;
	private TextView titleText;
	ProgressBar progressBar;
	WebView webView;
	
	private String title;
	private String path;
	
	/**
	 * The handler is created at field initialisation, so it already exists before
	 * ProgressChromeClient can post to it.
	 */
	Handler handler = new ActivityHtmlHandler(this);
	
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

	@Override
	public void initBaseData() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		path = intent.getStringExtra("path");
	}

	@Override
	public void initView() {
		backImage = (ImageView) findViewById(R.id.iv_back);
		titleText = (TextView) findViewById(R.id.tv_title);
		progressBar = (ProgressBar) findViewById(R.id.pg_load_progress);
		webView = (WebView) findViewById(R.id.web_html);
		// The bridge is registered before any page loads, so scripts can reach window.AndroidView
		// from the first page on.
		webView.addJavascriptInterface(new JsInterface(), "AndroidView");
		// Every load goes to the network instead of the WebView cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new HtmlWebViewClient(this));
		webView.setWebChromeClient(new ProgressChromeClient());
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initData() {
		titleText.setText(title);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(path);
	}

	@Override
	public void initListener() {
		backImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;

		default:
			break;
		}
	}
	
	class JsInterface {
		@JavascriptInterface
		public void FromJs(String isInner, String product_code, String product_name) {
			Intent intent = new Intent(); 
			if (isInner.equals("Register")) {
				intent.setClass(ActivityHtmlActivity.this, RegisterActivity.class);
			} else {
				ProductItem productItem = new ProductItem();
				productItem.setProduct_code(product_code);
				productItem.setProduct_name(product_name);
				intent.setClass(ActivityHtmlActivity.this, ProductDetailActivity.class);
				intent.putExtra("product", productItem);
			}
			startActivity(intent);
			
	    }
	}
	
	private class ProgressChromeClient extends WebChromeClient{

	    @Override
	    public void onProgressChanged(WebView view, int newProgress) {
	    	// A new Message is made for each callback, carrying the percentage from 0 to 100 in
	    	// arg1 under PROGRESS. The value is handed to handler and not applied to any view
	    	// here.
	    	Message message = new Message();
			message.what = ActivityHtmlActivity.PROGRESS;
			message.arg1 = newProgress;
			handler.sendMessage(message);
	    }
	}
}
