/*
 * Runs app-wide startup when the process creates the Application. It publishes itself as a static
 * instance, creates the manage.db time table, and empties the stored login, session and token. It
 * then registers an activity tracker, prepares cache directories, crash handling, screen metrics
 * and the image loader, clears a cache directory, and finally initialises CommonParameters. It
 * also holds an activity list, which finishAllActivities and finishActivitiesContaining walk to
 * close screens. Static getters expose the application context and a current activity.
 */
package com.renvivex.manage.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.renvivex.manage.activity.MainActivity;
import com.renvivex.manage.cache.CacheManager;
import com.renvivex.manage.crash.CrashHandler;
import com.renvivex.manage.db.DBInterface;
import com.renvivex.manage.db.DBUtils;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.net.CommonParameters;
import com.renvivex.manage.storage.SharedPrefs;
import com.renvivex.manage.ui.ScreenUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * 
 * @Description 主程序：如果创建了application一定要写在manifest文件中
 *              <application android:name = "AppApplication">
 * 
 */

public class AppApplication extends Application {
	/**
	 * Set at the start of initApp, so getContext returns null until onCreate has run.
	 */
	public static AppApplication instance;

	/**
	 * The activities closed by the two finish methods; null entries are skipped.
	 */
	List<Activity> activities = new LinkedList<Activity>();
	static Activity currentActivity;

	private CacheManager cacheManager = null;
	private DBUtils dbUtils = null;
	private DBInterface dbInterface = null;

	@Override
	public void onCreate() {
		super.onCreate();
		initApp();
	}

	/**
	 * 初始化app
	 */
	private void initApp() {
		// Assigned first because the crash handler and the image loader setup below read instance.
		instance = this;
		// 初始化数据库
		initDatabase();
		// 初始化配置文件
		initPreferences();

		registerLifecycleCallbacks();

		// The cache directories are created before initImageLoader reads a directory path from the
		// same CacheManager.
		cacheManager = CacheManager.getInstance();
		cacheManager.createCacheDirs();
		CrashHandler.getInstance().init(instance);
		ScreenUtil.initMetrics();
		// A failure in image loader setup is printed, and startup continues with the remaining
		// steps.
		try {
			initImageLoader();
		} catch (Exception e) {
			e.printStackTrace();
		}

		cacheManager.clearDir(1, false);
		// 初始化CommonParameters
		initCommonParameters();

	}

	/**
	 * 初始化配置文件
	 */
	private void initPreferences() {
		// Each process start empties the login entry, session and token and resets the main tab to
		// 0.
		SharedPrefs.put("com.renvivex.manage.login", "");
		CommonUtils.resetSession();
		CommonParameters.getInstance().setToken("");
		MainActivity.currentTab = 0;
		// The foreground flag starts as false on each launch.
		SharedPrefs.put("com.manage.isOnForeground", false);
	}

	/**
	 * 初始化数据库
	 */
	private void initDatabase() {
		dbUtils = DBUtils.getInstance();
		dbInterface = new AppDatabaseListener(this);
		// The time table has an integer key and a receptionTime text column. It is created in
		// manage.db at version 1, with AppDatabaseListener as the callback.
		String sql_time = "CREATE TABLE time (id INTEGER PRIMARY KEY,receptionTime TEXT)";
		dbUtils.createDataBase("manage.db", "time", 1, sql_time,
				dbInterface);
	}

	private void initCommonParameters() {
		CommonParameters.getInstance().init();
	}

	/**
	 * 
	 * 初始化图片缓存
	 * 
	 * @throws Exception
	 */
	private void initImageLoader() throws Exception {

		File cacheDir = StorageUtils.getOwnCacheDirectory(instance,
				CacheManager.getInstance().getDirPath(107));

		// Memory cache 2 * 1024 * 1024 = 2,097,152 bytes; disc cache 50 * 1024 * 1024 = 52,428,800
		// bytes, named by MD5. It uses three threads at NORM_PRIORITY - 2 = 3, serves the newest
		// requests first (LIFO), and caps cached sizes at 480 x 800.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(instance)
				.memoryCacheExtraOptions(480, 800).discCacheExtraOptions(480, 800, null)
				.threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024).discCacheSize(50 * 1024 * 1024)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).discCacheFileCount(100)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(instance, 5 * 1000, 30 * 1000)) // connectTimeout
																							// (5
																							// s),
																							// readTimeout
																							// (30
																							// s)超时时间
				.writeDebugLogs()
				.build();
		// ImageLoader.getInstance() is the library singleton, so this configuration applies to
		// every image load in the app.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 
	 * 获取上下文
	 * 
	 * @return
	 */
	public static Context getContext() {
		return instance;
	}

	@SuppressLint("NewApi")
	private void registerLifecycleCallbacks() {
		// Registered during initApp, before any activity of the process is created.
		registerActivityLifecycleCallbacks(new ActivityTracker(this));
	}

	/**
	 * Calls finish on each listed activity; the finally block cancels all of this app's
	 * notifications even if finishing throws.
	 */
	public void finishAllActivities() {
		try {
			for (Activity activity : activities) {
				if (null != activity)
					activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			nm.cancelAll();
		}
	}

	/**
	 * Finishes only activities whose local class name contains name; for example, "Login" matches
	 * "activity.LoginActivity". Exceptions are caught and printed.
	 */
	public void finishActivitiesContaining(String name) {
		try {
			for (Activity activity : activities) {
				if (null != activity && activity.getLocalClassName().contains(name))
					activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Activity getCurrentActivity() {
		return currentActivity;
	}

}
