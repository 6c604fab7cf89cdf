/*
 * Shows a PDF named by the title and url extras, downloading it into a cache file unless a copy
 * younger than one hour already exists. A download goes through HttpUtils and PdfDownloadCallback
 * while the progress bar shows. A cached copy goes straight to the handler field as a message with
 * what 1000 and the file path.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.renvivex.manage.R;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.cache.CacheManager;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.ui.StatusBarHelper;
import com.lidroid.xutils.HttpUtils;

import java.io.File;

/* 进度条功能 下载文件到本地  在加载
 *
 * 显示pdf文档
 */
public class PdfActivity extends BaseActivity {

	private ImageView backView;
	private TextView titleView;
	private String title;
	private String url;
	ProgressBar progressBar;
	PDFView pdfView;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdf);
		// 设置主题style
		StatusBarHelper.apply(this);
		initBaseData();
		initView();
		initData();
		initListener();
	}
	
	Handler handler = new PdfHandler(this);
	
	@Override
	public void initBaseData() {
		Intent intent = this.getIntent();
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
	}

	@Override
	public void initView() {
		backView = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		progressBar = (ProgressBar) findViewById(R.id.pg_load_progress);
		pdfView = (PDFView) findViewById(R.id.pdfView);
	}

	@Override
	public void initData() {
		// A missing or empty title falls back to the app name.
		if (title != null && !title.equals("")) {
			titleView.setText(title);
		} else {
			titleView.setText(this.getString(R.string.app_name));
		}
		// 检查文件是否存在
		if(url == null || url.equals("")) {
			return;
		}
		// The cache file name comes from CommonUtils.digest of the url plus .pdf.
		String fileUrl = CacheManager.getInstance().getSubDirPath(CommonUtils.digest(url), 4) + ".pdf";
		File file = new File(fileUrl);
		boolean needDown = true;
		if(file.exists()) {
			long fileTime = file.lastModified();
			long curTime = System.currentTimeMillis();
			// The freshness window is 3 600 000 ms: a file changed 30 minutes ago (1 800 000 ms)
			// is reused, and one changed two hours ago is downloaded again.
			if(curTime - fileTime < 60 * 60 * 1000) {
				// 1小时以前的文件重新下载
				needDown = false;
			}
		}
		// 下载文件
		if(needDown) {
			progressBar.setVisibility(View.VISIBLE);
			HttpUtils http = new HttpUtils();
			// The url goes through NetService.serverUrl, and the download is written to the same
			// cache path checked above.
			http.download(NetService.serverUrl(url), fileUrl, false, false, 
					new PdfDownloadCallback(this));
		} else {
			// 直接显示pdf
			Message msg = new Message();
			msg.what = 1000;
			msg.obj = fileUrl;
			// handleMessage is called directly, so the cached file is handled at once inside
			// initData instead of being queued.
			handler.handleMessage(msg);
		}

	}

	@Override
	public void initListener() {
		backView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}
}
