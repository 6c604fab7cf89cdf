/*
 * Splash screen that resets the login state, then either blocks the app or moves on to the guide
 * or the main page. initBaseData clears the stored login, session and token, then asks the server
 * for a splash image, which downloadImage caches as .gif or .png. initData, after a preinstall
 * check, reads the guide flag. If the guide has been seen, after 300 ms it shows the cached GIF
 * (or the built-in one) or the cached PNG; otherwise it opens GuideViewPagerActivity.
 * scheduleFinish then starts MainActivity once the animation or a default time has passed. The
 * cache check runs independently of the download started in the same launch.
 */
package com.renvivex.manage.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.analytics.sdk.AnalyticsAgent;
import com.analytics.sdk.AnalyticsConfig;
import com.renvivex.manage.R;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.cache.CacheManager;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.format.PreinstallChecker;
import com.renvivex.manage.net.CommonParameters;
import com.renvivex.manage.net.NetCallback;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.storage.SharedPrefs;
import com.renvivex.manage.ui.RemindDialog;
import com.renvivex.manage.ui.ToastView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LoadingActivity extends BaseActivity {
	
	ToastView toast;
	GifImageView gifView;
	ImageView imageView;
	private NetService netService;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		initBaseData();
		initView();
		initData();
		
	}

	@Override
	public void onClick(View v) {
		
	}
	/*************************************************************
	 * 基本信息
	 *************************************************************/
	String guideId;
	@Override
	public void initBaseData() {
		AnalyticsConfig.setDebugMode(false);
		AnalyticsAgent.setAutoTrack(false);
		// The layout is set here, before initView's findViewById calls, which depend on it.
		setContentView(R.layout.activity_loading);
		// Login, session and token are emptied on every cold start, so each launch begins logged
		// out.
		SharedPrefs.put("com.renvivex.manage.login", "");
		CommonUtils.resetSession();
		CommonParameters.getInstance().setToken(""); 
		MainActivity.currentTab = 0;
		guideId=(String) SharedPrefs.get("com.renvivex.manage.guide", "");
		toast=ToastView.getInstance();
		SharedPrefs.put("com.manage.isOnForeground", false);
		netService=NetService.getInstance();
		netService.clearParams();
		netService.setHttpMethod("GET");
		// imageUrl is assigned in its field initializer, which runs before onCreate, so it is
		// already set here.
		netService.setUrl(imageUrl);
		netService.setParams("type", "0");
		netService.loader(new NetCallback() {
			
			@Override
			public void onSuccess(String result) {
				if (result == null
						|| result.length() == 0) {
					return;
				}
				try {
					ServiceData serviceData = ServiceData.parseFromJson(new JSONObject(result));
					if(serviceData!=null&&serviceData.error_no==0&&serviceData.data!=null){
						// getString throws when "image" is missing, and the catch below then skips
						// the download.
						JSONObject imageData = new JSONObject(serviceData.data.toString());//得到每一个object
						String image = imageData.getString("image");//Url地址
						downloadImage(image);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(String error) {
				
			}
		});
		
	}
	/*******************************************************************
	 * 控件
	 ******************************************************************/
	@Override
	public void initView() {
		gifView=(GifImageView) findViewById(R.id.gif_loading);
		imageView=(ImageView) findViewById(R.id.iv_loading);
	}
	/**************************************************************
	 * 数据
	 *************************************************************/
	RemindDialog remindDialog;
	@Override
	public void initData() {
		PreinstallChecker pChecker = new PreinstallChecker();
		// When the preinstall check fails, only the static image and a dialog show, and its button
		// ends the process.
		if(pChecker.isNotPreinstalled())
		{
			imageView.setVisibility(View.VISIBLE);
			gifView.setVisibility(View.GONE);
			remindDialog = new RemindDialog(new RemindDialog.buttonOkInterface() {
				@Override
				public void onButtonClick() {
					System.exit(0);
				}
			});
			remindDialog.setTitleText(getString(R.string.remind));
			remindDialog.setRemindText("您的手机不是预装系统,请更换手机使用!");
			remindDialog.setConfirmText(getString(R.string.confirm));
			remindDialog.show();
		}
		else
		{
			
			// A non-empty guide id means the guide was already seen.
			if(guideId!=null&&!guideId.equals("")){
				// The cache base path is built from the digest of imageUrl, and ".gif" or ".png"
				// is appended to pick a file type.
				String dir = CacheManager.getInstance().getSubDirPath(CommonUtils.digest(imageUrl), 4);
				if(new File(dir+".gif").exists()){
					// The timer runs on its own thread, so it only posts to the handler, and the
					// views change on the handler's thread.
					new Timer().schedule(new TimerTask(){
						
						@Override
						public void run() {
							handler.sendEmptyMessage(1);
						}
						
					}, 300);
				}else if(new File(dir+".png").exists()){
					new Timer().schedule(new TimerTask(){
						
						@Override
						public void run() {
							handler.sendEmptyMessage(2);
						}
						
					}, 300);
				}else{
					// With no cached file, message 1 still runs, and showGif falls back to the
					// built-in animation.
					new Timer().schedule(new TimerTask(){
						
						@Override
						public void run() {
							handler.sendEmptyMessage(1);
						}
						
					}, 300);
				}
			}else{
				startActivity(new Intent(this,GuideViewPagerActivity.class));
				finish();
			}
			
		}
		
		
	}

	// 显示Gif动画
	GifDrawable loadingGif;
	final void showGif() {
		try {
			// 有下载好的Gif时显示它，否则显示自带的
			String gif = CacheManager.getInstance().getSubDirPath(CommonUtils.digest(imageUrl), 4) + ".gif";
			// A downloaded GIF takes precedence over the built-in R.drawable.loading.
			loadingGif = new File(gif).exists() ? new GifDrawable(gif) : new GifDrawable(getResources(), R.drawable.loading);
			gifView.setImageDrawable(loadingGif);
			
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Passing 0 lets scheduleFinish use the GIF's own duration.
		scheduleFinish(0);
	}
	// 延时进入主页面
	private void scheduleFinish(int duration) {
		// 下载的Gif无法解码时loadingGif为空，按默认时长进入
		if (duration == 0 && loadingGif != null) {
			duration = loadingGif.getDuration();
		}
		if (duration == 0) {
			duration = 3000;
		}
		Timer timer = new Timer();
		timer.schedule(new TimerTask(){
			
			@Override
			public void run() {
				// This runs on the timer thread and finishes the splash so it is not left under
				// the main page.
				Intent intent = new Intent(LoadingActivity.this,MainActivity.class);
				startActivity(intent);
				finish();
			}
			
		}, duration-200);
	}
	String imageUrl = "http://iapp.wealthapp.example/res/loadingimage";
	//下载图片信息
	private void downloadImage(String path) {
		String imageTag = CacheManager.getInstance().getSubDirPath(CommonUtils.digest(imageUrl), 4);
		final String tempPath = imageTag + ".temp";
		boolean hasPath = path != null & !path.equals("");
		if (hasPath) {
			// The suffix is the text after the last dot. "JPG" or "png" are saved as "png", while
			// "gif", other suffixes, or a path with no dot become "gif".
			String oldFileSuffix = path.substring(path.lastIndexOf(".") + 1,
					path.length());
			if (oldFileSuffix.toLowerCase().equals("gif".toLowerCase())) {
				imageSuffix = "gif";
			} else if (oldFileSuffix.toLowerCase().equals(
					"jpg".toLowerCase())
					|| oldFileSuffix.toLowerCase().equals(
							"png".toLowerCase())) {
				imageSuffix = "png";
			} else {
				imageSuffix = "gif";
			}
		}
		HttpUtils utils = new HttpUtils();
		// The file is downloaded to a .temp path and renamed only on success, so a partial
		// download never appears under the name initData checks.
		utils.download(path, tempPath, false, false, 
				new RequestCallBack<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						File file = responseInfo.result;
						String directory = CacheManager.getInstance()
								.getSubDirPath(CommonUtils.digest(imageUrl), 4);
						file.renameTo(new File(directory + "." + imageSuffix));
					}
					@Override
					public void onStart() {
					}
					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
	/**
	 * This is set before the download starts and read when it completes to build the final file
	 * name.
	 */
	String imageSuffix = null;
	/********************************************************************
	 * Handler
	 ********************************************************************/
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case 1:
				showGif();
				break;
			case 2: {
				// 显示缓存的静态图片
				String dir = CacheManager.getInstance().getSubDirPath(CommonUtils.digest(imageUrl), 4);
				imageView.setVisibility(View.VISIBLE);
				gifView.setVisibility(View.GONE);
				// The PNG is decoded from the same cache base path that initData found.
				imageView.setImageBitmap(BitmapFactory.decodeFile(dir + ".png"));
				// A static image gets 2200 ms, so the main page opens after 2000 ms.
				scheduleFinish(2200);
				break;
			}
			}
		};
	};

	@Override
	public void initListener() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
