/*
 * Shows the installed version on an about screen and runs a self-update check against a
 * latest-version endpoint, once on opening and again whenever the version row is tapped. Both
 * checks share one request path and differ only in the message code handed to the load listener:
 * 1001 at startup and 1002 on tap. A downloaded package is installed only when its package name
 * and signing certificates match the running app. Otherwise it is deleted and a toast reports the
 * failure.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvivex.manage.R;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.AppUp;
import com.renvivex.manage.cache.CacheManager;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.ui.LoadingDialog;
import com.renvivex.manage.ui.RemindDialog;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.ui.ToastView;

import java.io.File;
import java.util.Arrays;

public class ServiceAboutActivity extends BaseActivity {
	private ImageView backButton;
	private TextView titleText;
	TextView versionText;
	private RelativeLayout versionLayout;

	TextView remindText;
	ImageView newIcon;

	String apkName = "";
	private NetService netService;
	AppUp latestApp;

	ToastView toaster;

	View.OnClickListener versionClickListener;
	View.OnClickListener backClickListener;
	RemindDialog updateDialog;
	LoadingDialog loadingDialog;

	Handler handler = new ServiceAboutHandler(this);

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		StatusBarHelper.apply(this);

		// initBaseData runs before initView, so the version request and its loading dialog start
		// before any view field has been looked up.
		initBaseData();

		initView();

		initData();

		initListener();

	}

	@Override
	public void initBaseData() {
		netService = NetService.getInstance();
		toaster = ToastView.getInstance();
		loadingDialog = new LoadingDialog();

		versionClickListener = new UpdateConfirmClickListener(this);

		backClickListener = new DismissDialogClickListener(this);

		checkVersion(1001);

	}

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		titleText = (TextView) findViewById(R.id.tv_title);
		versionText = (TextView) findViewById(R.id.tv_edition_number);
		versionLayout = (RelativeLayout) findViewById(R.id.rlyt_version);

		remindText = (TextView) findViewById(R.id.tv_remind);
		newIcon = (ImageView) findViewById(R.id.iv_new);
	}

	@Override
	public void initData() {
		titleText.setText(R.string.about);
		versionText.setText(getVersionName());
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		versionLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		case R.id.rlyt_version:
			checkVersion(1002);
			break;
		}
	}

	/**
	 * successWhat is passed unchanged to the listener, so one request path serves both the
	 * automatic check and the tapped one. Params are cleared first so that nothing set earlier on
	 * the shared NetService instance is sent with this GET.
	 */
	private void checkVersion(int successWhat) {

		loadingDialog.setMessage(getString(R.string.loading));
		loadingDialog.show();

		netService.setHttpMethod("GET");
		netService.clearParams();
		netService.setUrl("http://api.service.example/app/latestver");
		netService.loader(new AppUpLoadListener(this, successWhat));

	}

	void downloadApk(String downUrl) {
		loadingDialog.setMessage("正在下载，请稍等..");
		loadingDialog.show();
		new ApkDownloadThread(this, downUrl).start();
	}

	void installApk() {
		// The package is looked for under cache directory 1, using the file name held in apkName.
		// That field starts empty, so it has to be filled in before this runs.
		String apkPath = CacheManager.getInstance().getDirPath(1) + apkName;
		if (!isSignedAsThisApp(apkPath)) {
			new File(apkPath).delete();
			toaster.setIcon(R.drawable.ic_toast_remind);
			toaster.show("安装包校验失败");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Returns true only when the archive can be parsed, has at least one signature, names the same
	 * package as this app, and has a signature array equal to the installed app's, element by
	 * element and in the same order. If the installed package cannot be found, the result is also
	 * false.
	 */
	private boolean isSignedAsThisApp(String apkPath) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkPath,
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * If the package manager lookup throws, "1.0.0" is returned instead.
	 */
	public String getVersionName() {
		String versionName;
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(),
					0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			versionName = "1.0.0";
		}

		return versionName;
	}

}
