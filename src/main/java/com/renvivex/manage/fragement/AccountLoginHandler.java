/*
 * Handles the two login outcomes that reach AccountFragement's handler: what 1000 from
 * AccountLoadListener carries the reply, and what 1001 from AccountErrorCallback carries an error
 * code. A reply with status 200 is parsed twice by one Gson, first as ServiceData to read the code
 * and then as LoginData when that code is 0. A nonempty token stores the session in
 * CommonParameters and SharedPrefs and swaps a new AccountFragement into the main container. A
 * nonzero code opens a RemindDialog. For 1001, an error code of 0 resubmits the login and any
 * other code reports a network failure.
 */
package com.renvivex.manage.fragement;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.R;
import com.renvivex.manage.activity.MainActivity;
import com.renvivex.manage.app.AppApplication;
import com.renvivex.manage.bean.LoginData;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.format.RsaCipher;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.CommonParameters;
import com.renvivex.manage.storage.SharedPrefs;
import com.renvivex.manage.ui.RemindDialog;

class AccountLoginHandler extends Handler {

    final AccountFragement accountFragment;

    AccountLoginHandler(AccountFragement accountFragment) {
        this.accountFragment = accountFragment;
    }

    @SuppressLint("NewApi")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                // The button and the loading dialog are reset before parsing, so they recover on
                // every outcome of a 1000 reply.
                accountFragment.loginButton.setClickable(true);
                accountFragment.loadingDialog.dismiss();
                BackData backData = (BackData) msg.obj;
                // Only HTTP 200 goes on to parsing; any other status ends at the network-failure
                // toast in the else branch.
                if (backData.getNetResultCode() == 200) {
                    Gson gson = new GsonBuilder().disableHtmlEscaping().create();

                    ServiceData baseParser = gson.fromJson(backData.getObject().toString(), ServiceData.class);

                    if (baseParser.getCode() == 0) {
                        LoginData loginData = gson.fromJson(backData.getObject().toString(), LoginData.class);
                        // Only a non-null, nonempty token counts as a login; otherwise this branch
                        // does nothing further and shows no message.
                        if (loginData.getData().getToken() != null && !loginData.getData().getToken().equals("")) {
                            com.a.a.b.c(accountFragment.accountNumber);
                            accountFragment.toast.setIcon(R.drawable.ic_toast_success);
                            accountFragment.toast.show(accountFragment.getString(R.string.login_success));

                            CommonParameters.getInstance().setToken(loginData.getData().getToken());

                            SharedPrefs.put("com.renvivex.manage.userInfo", gson.toJson(loginData.getData(), LoginData.UserInfo.class)); // 用户信息
                            SharedPrefs.put("com.renvivex.manage.login", "true"); // 用户已登录
                            // 对没有必要再显示的activity进行finish操作
                            AppApplication.instance.finishActivitiesContaining("LoginPwdAcivity");
                            // If encryption throws, the exception is only printed, and the login
                            // goes on without storing this value.
                            try {
                                SharedPrefs.put("com.manage.transation.password", RsaCipher.getInstance().encrypt(accountFragment.password));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // When a gesture password is stored but gesture login is not yet
                            // required, the flag is switched on; with no stored gesture the flag
                            // is left as it is.
                            String gesturePwd = (String) SharedPrefs.get("com.renvivex.manage.gesturePwd", "");
                            boolean needGesturePwdLogin = (Boolean) SharedPrefs.get("com.manage.needGesturePwdLogin", false);
                            if (!gesturePwd.equals("") && !needGesturePwdLogin) {
                                SharedPrefs.put("com.manage.needGesturePwdLogin", true);
                            }
                            // Appending "" turns the numeric type into text, so certType 2 is
                            // stored as "2".
                            SharedPrefs.put("com.manamge.credType", accountFragment.certType + "");
                            SharedPrefs.put("com.manamge.cred", accountFragment.accountNumber);
                            AppApplication.instance.finishActivitiesContaining("HasGesture");
                            // These static flags are set before the transaction so that
                            // MainActivity sees tab 1 and finances as not visible.
                            MainActivity.currentTab = 1;
                            MainActivity.financesVisible = false;
                            AccountFragement freshFragment = new AccountFragement();
                            FragmentTransaction ft = accountFragment.getFragmentManager().beginTransaction();//开启一个事物
                            // The fragment tagged TAG_2 is hidden, and then a new AccountFragement
                            // replaces the main container under MainActivity.accountTag.
                            ft.hide((AccountFragement) accountFragment.getFragmentManager().findFragmentByTag("TAG_2"));
                            ft.replace(R.id.main_fragment, freshFragment, MainActivity.accountTag);
                            ft.commit();
                        }

                    } else {
                        // Codes 1003, 1004 and 1016 get fixed texts. Any other code uses the
                        // server message when it is nonempty and falls back to the 1003 text
                        // otherwise.
                        String remindMessage;
                        if (baseParser.getCode() == 1003)
                            remindMessage = "请求已失效";
                        else if (baseParser.getCode() == 1004)
                            remindMessage = "用户名密码错误";
                        else if (baseParser.getCode() == 1016)
                            remindMessage = "密码格式不正确，请输入6位数字的密码";
                        else if (!baseParser.getMessage().equals(""))
                            remindMessage = baseParser.getMessage();
                        else
                            remindMessage = "请求已失效";
                        // The dialog's confirm click goes to LoginDialogDismissListener, which
                        // reaches this same dialog through this handler's fragment.
                        accountFragment.reminderDialog = new RemindDialog(new LoginDialogDismissListener(this));
                        accountFragment.reminderDialog.setTitleText(accountFragment.getString(R.string.remind));
                        accountFragment.reminderDialog.setRemindText(remindMessage);
                        accountFragment.reminderDialog.setConfirmText(accountFragment.getString(R.string.confirm));
                        accountFragment.reminderDialog.show();
                    }
                } else {
                    accountFragment.toast.setIcon(R.drawable.ic_toast_error);
                    accountFragment.toast.show(accountFragment.getString(R.string.network_failure));
                }
                break;
            case 1001:
                // An error code of 0 sends the login again and keeps the loading dialog open for
                // that retry.
                if (msg.arg1 == 0) {
                    accountFragment.submitLogin();
                } else {
                    accountFragment.loadingDialog.dismiss();
                    accountFragment.toast.setIcon(R.drawable.ic_toast_error);
                    accountFragment.toast.show(accountFragment.getString(R.string.network_failure));
                }
                break;
            default:
                break;
        }
    }
}
