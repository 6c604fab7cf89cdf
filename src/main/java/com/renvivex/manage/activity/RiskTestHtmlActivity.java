/*
 * Shows the risk test page in a WebView with JavaScript on, titled from the "title" extra. Page
 * script calls showInfoFromJs on the bridge object named AndroidWebView. That call puts type and
 * answer into a result Intent and finishes, which hands them back to the activity that started
 * this one. Load progress is posted as messages to the handler.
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

import com.renvivex.manage.R;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.ui.StatusBarHelper;

/**
 * 风险评估测试页面
 *
 */
public class RiskTestHtmlActivity extends BaseActivity {
    private String title;
    private ImageView backView;
    private TextView titleView;
    WebView webView;
    ProgressBar progressBar;
    /**
     * Message codes for the handler; PROGRESS is also used as the result code.
     */
    public static final int PROGRESS = 1001;
    public static final int HTML = 1001;
    public static final int FINISH = 1002;
    public static final int ERROR = 1003;

    @SuppressLint("InlinedApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
        // 设置沉浸式通知栏
        StatusBarHelper.apply(this);
        initBaseData();
        initView();
        initData();
        initListener();
    }

    @Override
    public void initBaseData() {
    	title = getIntent().getStringExtra("title");
    }

    @Override
    public void initView() {
    	backView = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		webView = (WebView) findViewById(R.id.web_html);
		progressBar = (ProgressBar) findViewById(R.id.pg_load_progress);
    }

    @SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
    public void initData() {
        titleView.setText(title);
        webView.getSettings().setJavaScriptEnabled(true);
        // The page address goes through NetService.serverUrl before loading.
        webView.loadUrl(NetService.serverUrl("https://api.example/files/business/test_android.html"));
        webView.addJavascriptInterface(new JsBridge(), "AndroidWebView");
        webView.setWebViewClient(new RiskTestWebViewClient(this));
        webView.setWebChromeClient(new ProgressChromeClient());
    }

    @Override
    public void initListener() {
    	backView.setOnClickListener(this);
    }

    @Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		}
    }

    
    Handler handler = new RiskTestHtmlHandler(this);
    
    
    
    private class ProgressChromeClient extends WebChromeClient{

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Each progress change becomes a PROGRESS message with the percentage in arg1, for
			// example 40 when 40% has loaded, so the handler deals with it rather than the WebView
			// callback.
			Message msg = new Message();
    		msg.what = PROGRESS;
    		msg.arg1 = newProgress;
    		handler.sendMessage(msg);
		}
    	
		
    }
    
    
    class JsBridge {
		 @JavascriptInterface
		 public void showInfoFromJs(String type, String answer) {
			 Intent data = new Intent();
			 data.putExtra("type", type);
			 data.putExtra("answer", answer);
			 setResult(PROGRESS, data);
			 finish();
		 }
	
	}
    
}
