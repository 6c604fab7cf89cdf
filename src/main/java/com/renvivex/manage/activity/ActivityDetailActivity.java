/*
 * Shows a web page inside a WebView with JavaScript turned on, under a fixed app-name title. The
 * page address comes from the "detail" Intent extra. onCreate runs the four init steps in a set
 * order: read the extra, bind the views, then configure and load the WebView, then attach
 * listeners. The load needs detailUrl already read and webView already bound, so this order
 * matters. The back image closes the screen, and onResume/onPause mark the visit as the
 * "ActivityDetail" page for AnalyticsAgent.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.analytics.sdk.AnalyticsAgent;
import com.renvivex.manage.R;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.ui.StatusBarHelper;

public class ActivityDetailActivity extends BaseActivity {
	/**获取Intent数据**/
	private String detailUrl;
	
	/**View对象**/
	private ImageView backImage;
	private TextView titleView;
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_detail);
		StatusBarHelper.apply(this);
		initBaseData();
		initView();
		initData();
		initListener();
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

	/**
	 * 数据初始化
	 */
	@Override
	public void initBaseData() {
		Intent data = getIntent();
		// This is null when the caller passed no "detail" extra, and it is handed straight to
		// loadUrl in initData.
		detailUrl = data.getStringExtra("detail");
	}

	@Override
	public void initView() {
		backImage = (ImageView) this.findViewById(R.id.iv_back);
		titleView = (TextView) this.findViewById(R.id.tv_title);
		webView = (WebView) this.findViewById(R.id.web_activity);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initData() {
		// The title is always the app name, never anything taken from the page or the Intent.
		titleView.setText(getString(R.string.app_name));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(detailUrl);
	}

	@Override
	public void initListener() {
		backImage.setOnClickListener(this);
		// The client only defers to the default WebChromeClient progress handling, so no progress
		// indicator is driven from this screen.
		webView.setWebChromeClient(new WebProgressClient());
	}
	
	/**
	 * This progress hook does nothing beyond calling the base WebChromeClient handling.
	 */
	public class WebProgressClient extends WebChromeClient {
		/** 监听网页加载进度**/
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);           
        }
}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // The same page name is passed to onPageEnd in onPause, so the start and end calls name
	    // one page.
	    AnalyticsAgent.onPageStart("ActivityDetail");
	    AnalyticsAgent.onResume(this);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    AnalyticsAgent.onPageEnd("ActivityDetail");
	    AnalyticsAgent.onPause(this);
	}
}
