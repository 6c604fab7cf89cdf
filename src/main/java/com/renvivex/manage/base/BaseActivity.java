/*
 * Base for activities that recheck the login session when the app comes back to the foreground.
 * When no process of this package is in the foreground, onStop sets MainActivity.resetFinances;
 * for a logged-in user it also records a flag in SharedPrefs and clears the login state. A later
 * onResume of any subclass that still finds the user logged in reads that flag and marks
 * tokenExpired from CommonUtils. It shows a loading dialog if the token expired, resets the flag
 * and requests account info. ActivityLoadListener and ActivityHandler process the reply.
 */
package com.renvivex.manage.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.renvivex.manage.activity.MainActivity;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.storage.SharedPrefs;
import com.renvivex.manage.ui.LoadingDialog;

import java.util.List;

/**
 * activity基类
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    /** 等待框 */
    LoadingDialog progressDialog;

    /**
     * Built during activity construction, so it is bound to the main thread's looper;
     * ActivityLoadListener sends replies here.
     */
    Handler handler = new ActivityHandler(this);
    /** 回到前台时令牌是否过期 */
    boolean tokenExpired = false;

    /**
     * 初始化view
     */
    public abstract void initView();

    /**
     * 初始化事件监听
     */
    public abstract void initListener();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化基础数据，用于所有需要设置基础属性的页面
     */
    public abstract void initBaseData();

    @Override
    protected void onStop() {
        super.onStop();

        // onStop also runs when moving between this app's own activities; the foreground check
        // keeps that case from clearing the session.
        if (!isAppOnForeground()) {
            MainActivity.resetFinances = true;

            if (CommonUtils.isLoggedIn()) {
                // Despite its name, this flag marks that the app went to the background while
                // logged in; onResume reads it and resets it.
                SharedPrefs.put("com.manage.isOnForeground", true);
                CommonUtils.clearLoginState();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.a.a.b.b(this);

        if (CommonUtils.isLoggedIn()) {
            boolean isOnForeground = (Boolean) SharedPrefs.get("com.manage.isOnForeground", false);

            if (isOnForeground) {
                tokenExpired = CommonUtils.isTokenExpired();

                if (tokenExpired) {
                    progressDialog = new LoadingDialog();
                    progressDialog.setMessage("");
                    progressDialog.show();
                }

                // The flag is reset before the request, so a second onResume does not send another
                // one.
                SharedPrefs.put("com.manage.isOnForeground", false);
                CommonUtils.fetchAccountInfo(new ActivityLoadListener(this));
            }
        }
    }

    /**
     * Returns true only if a running process named exactly as the package has importance
     * IMPORTANCE_FOREGROUND.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        // A null process list is treated as being in the background.
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        com.a.a.b.a(this);
    }
}
