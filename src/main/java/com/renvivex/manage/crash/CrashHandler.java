/*
 * Catches uncaught exceptions for the whole process, writes a crash log, and then either passes
 * the exception to the default handler that was installed before or ends the process itself. init
 * must run first: it records the existing default handler and installs this singleton in its
 * place. On a crash, handleException starts a CrashLooperThread that finishes all activities. It
 * then fills the shared deviceInfo map with the app version and the Build fields, and writes that
 * map plus the stack traces to a file.
 */
package com.renvivex.manage.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.analytics.agent.AnalyticsAgent;
import com.renvivex.manage.app.AppApplication;
import com.renvivex.manage.cache.CacheManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义的Crash处理，该类负责接管android中抛出的程序错误（uncaughtException）。 
 */  
public class CrashHandler implements Thread.UncaughtExceptionHandler {  
    private static CrashHandler instance = new CrashHandler();  
    private Context appContext;  
    /**
     * This is the default handler from before init, or null if none was set; null sends every
     * crash to the sleep-and-kill path.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * The map is reused across calls and its keys are overwritten, never cleared; HashMap gives
	 * the log lines no fixed order.
	 */
	private Map<String, String> deviceInfo = new HashMap<String, String>();
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
  
    private CrashHandler() {  
    }  
  
    /** 
     * 获取单例 
     */  
    public static CrashHandler getInstance() {  
        return instance;  
    }  
  
    /** 
     * 必须初始化，添加处理句柄 
     */  
    public void init(Context context) {
        appContext = context;  
		// The old handler must be read before the next call replaces it, or it could not be
		// delegated to afterwards.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
    }  

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
        // handleException always runs first and returns false only for a null exception. With a
        // non-null exception and a previous handler, the error is reported to AnalyticsAgent and
        // passed on; otherwise the process ends here after a three-second pause.
        if (handleException(ex) && defaultHandler != null) {
			AnalyticsAgent.reportError(AppApplication.getContext(), ex);
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
				Log.e("CrashHandler", "error : ", e);
            }
            // 退出程序
			AppApplication.instance.finishAllActivities();
            android.os.Process.killProcess(android.os.Process.myPid());  
            System.exit(1);  
        }  
    }  
  
      
    /**
	 * 自定义错误处理,收集设备信息并保存错误日志.
	 */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;  
        }  
		// The thread is started before collecting and saving, so finishing activities runs on its
		// own Looper thread while this thread writes the log.
		new CrashLooperThread(this).start();
        collectDeviceInfo(appContext);
		saveCrashLog(ex);
		return true;
    }  
  
    /** 
     * 收集程序崩溃的设备信息 
     */  
	public void collectDeviceInfo(Context ctx) {
        try {
			PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;  
                String versionCode = pi.versionCode + "";  
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
            }  
        } catch (PackageManager.NameNotFoundException e) {
			Log.e("CrashHandler", "an error occured when collect package info", e);

        }  
        // Reads every field declared on Build through reflection, as a static value. A field whose
        // value is null makes toString throw, and the per-field catch skips only that field.
        Field[] fields = Build.class.getDeclaredFields();  
        for (Field field : fields) {
            try {  
                field.setAccessible(true);  
				deviceInfo.put(field.getName(), field.get(null).toString());
				Log.d("CrashHandler", field.getName() + " : " + field.get(null));

            } catch (Exception e) {
				Log.e("CrashHandler", "an error occured when collect crash info", e);

            }  
        }  
    }  

	/**
	 * 保存错误信息到文件中
	 * 
	 * @return 文件名，写入失败时为null
	 */
	private String saveCrashLog(Throwable ex) {
        StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();  
            String value = entry.getValue();  
            sb.append(key + "=" + value + "\n");  
        }  
          
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		// Each cause's trace is printed again after the top-level trace, following getCause until
		// it returns null.
		Throwable cause = ex.getCause();
        while (cause != null) {  
			cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }  
		printWriter.close();
        String result = writer.toString(); 
        sb.append(result); 
        String fileName = null;
        try {  
			long timestamp = System.currentTimeMillis();
			// The name is built as crash-, then the formatted time, a dash, the milliseconds and
			// .log.
			fileName = "crash-" + dateFormat.format(new Date()) + "-" + timestamp + ".log";
			// The file is written only when external storage is mounted; otherwise nothing is
			// written, yet the name built above is still returned. The directory path is joined
			// straight to the name, so it must end with a separator.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String path = CacheManager.getInstance().getDirPath(5);
                File dir = new File(path);  
                if (!dir.exists()) { 
                    dir.mkdirs();  
                }  
				FileOutputStream fos = new FileOutputStream(path + fileName);
                fos.write(sb.toString().getBytes());  
                fos.close();  
            }  
        } catch (Exception e) {
			Log.e("CrashHandler", "an error occured while writing file...", e);
            fileName = null;  
        }  
        return fileName;  
    }  

}
