/*
 * Handles the account-info reply that ActivityLoadListener posts with message code 1000, on the
 * thread whose looper the handler is bound to. It dismisses any loading dialog BaseActivity showed
 * and parses the JSON body with Gson. On service code 0 it stores the new token and user info in
 * CommonParameters and SharedPrefs. On code 1006 it sends the user to gesture login, or, when no
 * gesture password is stored, clears the login state and opens password login. A network result
 * other than 200 only shows an error toast.
 */
package com.renvivex.manage.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.R;
import com.renvivex.manage.activity.LoginGestureActivity;
import com.renvivex.manage.activity.LoginPwdAcivity;
import com.renvivex.manage.activity.MainActivity;
import com.renvivex.manage.bean.LoginData;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.CommonParameters;
import com.renvivex.manage.storage.SharedPrefs;
import com.renvivex.manage.ui.ToastView;

class ActivityHandler extends Handler {
    /**
     * Package-private access lets the handler read and reset the activity's progressDialog and
     * tokenExpired fields directly.
     */
    final BaseActivity activity;

    ActivityHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void handleMessage(Message msg) {
        ToastView toastView = ToastView.getInstance();

        // Only code 1000 is handled; any other message passes through with no effect.
        switch (msg.what) {
            case 1000: {
                // The dialog is created only when onResume found the token expired, so it may be
                // null here.
                if (null != activity.progressDialog && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }

                BackData bd = (BackData) msg.obj;
                // Network result 200 counts as success; the service's own code inside the JSON
                // body is checked separately below.
                if (bd.getNetResultCode() == 200) {

                    // With HTML escaping off, characters such as < or & in the user info are
                    // written as they are rather than as unicode escapes.
                    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    // The body is parsed twice: first only for its code, then as LoginData when
                    // the code is 0.
                    ServiceData serviceData = gson.fromJson(bd.getObject().toString(), ServiceData.class);

                    if (serviceData.getCode() == 0) {
                        LoginData loginData = null;

                        // Any exception, from parsing or from a missing data object, is swallowed,
                        // so a malformed reply leaves the stored token as it was and skips the
                        // gesture redirect.
                        try {
                            loginData = gson.fromJson(bd.getObject().toString(), LoginData.class);
                            // A null or empty token keeps the previous token and login flag.
                            if ((loginData.getData().getToken() != null) && !loginData.getData().getToken().equals("")) {
                                CommonParameters.getInstance().setToken(loginData.getData().getToken());
                                // The user info is stored as its JSON text, so it can be rebuilt
                                // as LoginData.UserInfo with Gson.
                                SharedPrefs.put("com.renvivex.manage.userInfo",
                                        gson.toJson(loginData.getData(), LoginData.UserInfo.class));
                                SharedPrefs.put("com.renvivex.manage.login", "true");
                            }

                            // A refreshed token leads to the gesture lock only when a gesture
                            // password is set and onResume marked the token expired. For example,
                            // a non-empty gesturePwd with tokenExpired true opens
                            // LoginGestureActivity with IsExpired false.
                            if (!((String) SharedPrefs.get("com.renvivex.manage.gesturePwd", "")).equals("")
                                    && activity.tokenExpired) {
                                // The flag is cleared before the launch, so a later reply to the
                                // same activity does not open the gesture screen again.
                                activity.tokenExpired = false;
                                Intent it = new Intent(activity.getBaseContext(), LoginGestureActivity.class);
                                it.putExtra("IsExpired", false);
                                activity.startActivity(it);
                            }
                        } catch (Exception e) {
                            // 解析失败时忽略
                        }

                    } else if (serviceData.getCode() == 1006) {
                        // Service code 1006 forces the user to log in again. Users with a gesture
                        // password return through the gesture screen with IsExpired true. Any
                        // service code other than 0 and 1006 does nothing.
                        if (!((String) SharedPrefs.get("com.renvivex.manage.gesturePwd", "")).equals("")) {
                            Intent it = new Intent(activity.getBaseContext(), LoginGestureActivity.class);
                            it.putExtra("IsExpired", true);
                            activity.startActivity(it);
                        } else {
                            // Without a gesture password, the code clears the login flag, the
                            // transaction password and the in-memory token. It tells MainActivity,
                            // through its static fields, to use tab 0 with the account tab
                            // pending, then opens password login.
                            SharedPrefs.put("com.renvivex.manage.login", "");
                            SharedPrefs.put("com.manage.transation.password", "");

                            MainActivity.currentTab = 0;
                            MainActivity.pendingAccountTab = true;
                            CommonParameters.getInstance().setToken("");
                            Intent go_login = new Intent(activity.getBaseContext(), LoginPwdAcivity.class);
                            go_login.putExtra("isJump", false);
                            activity.startActivity(go_login);
                        }
                    }
                } else {
                    // This runs for any network result other than 200, whatever the body holds.
                    toastView.setIcon(R.drawable.ic_toast_error);
                    toastView.show(activity.getString(R.string.network_failure));
                }
                break;
            }
        }
    }
}
