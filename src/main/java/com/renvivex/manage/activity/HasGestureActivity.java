/*
 * Logs in a user who already has a gesture password. initBaseData reads the stored user JSON and
 * the stored gesture, and gestures go to a HasGestureLockListener. ensureKeysAndLogin shows the
 * loading dialog and either calls loginWithGesture at once, when RsaKeyManager already holds a
 * non-empty exponent and modulus, or asks it to fetch the public key with a KeyReadyCallback.
 * loginWithGesture posts an RSA-encrypted account string built from the stored certificate number
 * and the decrypted stored transaction password, and hands the reply to a HasGestureLoginCallback.
 * The forgot-password link clears the stored gesture and raises the reset flag before opening
 * LoginPwdAcivity.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvivex.manage.R;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.LoginData;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.format.RsaCipher;
import com.renvivex.manage.format.RsaKeyManager;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.storage.SharedPrefs;
import com.renvivex.manage.ui.GestureLockViewGroup;
import com.renvivex.manage.ui.LoadingDialog;
import com.renvivex.manage.ui.RemindDialog;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.ui.ToastView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class HasGestureActivity extends BaseActivity {
    private TextView titleView;
    ToastView toast;
    RemindDialog remindDialog;
    GestureLockViewGroup gestureLockView;
    LoadingDialog loadingDialog;
    private ImageView avatarView;
    TextView remindView;
    private TextView loginView, forgetPwdView;
    List<Integer> selectedPositions = new ArrayList<Integer>();

    /**
     * Holds the stored gesture, or "" when none is saved.
     */
    String gesturePwd = "";
    int retryLimit = 4;
    private int errorCount = 0;
    Animation shakeAnim = null;
    private LoginData.UserInfo userInfo;

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_has_gesture_pwd);
        StatusBarHelper.apply(this, getResources().getColor(R.color.white));
        initBaseData();
        initView();
        initData();
        initListener();
    }

    @Override
    public void initBaseData() {
        String user = (String) SharedPrefs.get("com.renvivex.manage.userInfo", "");
        if (user.equals("")) {
        } else {
            try {
                // A Gson failure is swallowed and leaves userInfo null, which buildLoginParams
                // treats as no account.
                userInfo = new Gson().fromJson(user, LoginData.UserInfo.class);
            } catch (Exception e) {
            }
        }
        shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
        toast = ToastView.getInstance();
        loadingDialog = new LoadingDialog();
        gesturePwd = (String) SharedPrefs.get("com.renvivex.manage.gesturePwd", "");
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.tv_title);

        avatarView = (ImageView) findViewById(R.id.iv_header);
        remindView = (TextView) findViewById(R.id.tv_remind);
        loginView = (TextView) findViewById(R.id.tv_login);
        forgetPwdView = (TextView) findViewById(R.id.tv_forget_pwd);
        gestureLockView = (GestureLockViewGroup) findViewById(R.id.id_gesture_pwd);
    }

    @Override
    public void initData() {
        titleView.setText(getString(R.string.login));
    }

    @Override
    public void initListener() {
        loginView.setOnClickListener(this);
        forgetPwdView.setOnClickListener(this);
        // 设置手势解锁成功与否监听
        gestureLockView
                .setOnGestureLockViewListener(new HasGestureLockListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                // The login link only closes this screen.
                finish();
                break;
            case R.id.tv_forget_pwd:
                Intent forget = new Intent(this, LoginPwdAcivity.class);
                // Both writes happen before the password-login screen starts; GesturePwdActivity
                // sets the flag back to false when it opens.
                SharedPrefs.put(
                        "com.manage.resetGesturePwd",
                        true);
                SharedPrefs
                        .put("com.renvivex.manage.gesturePwd", "");
                startActivity(forget);
                break;
        }
    }

    // back key sends the app to the home screen
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back opens the home screen in a new task. The key is kept from super, which would
        // finish this screen.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }



    final void loginWithGesture() {
        String accountInfo = buildLoginParams();
        // An empty result means no transaction password is stored or it could not be encrypted, so
        // no request is sent and the loading dialog is closed.
        if (accountInfo.equals("")) {
            // Closes the dialog that ensureKeysAndLogin showed.
            loadingDialog.dismiss();
        } else {
            loadingDialog.setMessage(getString(R.string.loading));
            loadingDialog.show();
            NetService netService = NetService.getInstance();
            netService.clearParams();
            // buildLoginParams runs again here, so the value sent is a fresh encryption with a new
            // timestamp. The first result only decides whether anything is sent.
            netService.setParams("account_info", buildLoginParams());
            // userInfo is non-null here because buildLoginParams returned non-empty text; the
            // StringBuilder turns the certificate type into text.
            netService.setParams("cert_type",
                    new StringBuilder().append(userInfo.getCert_type())
                            .toString());
            netService.setHttpMethod("POST");
            netService.setUrl("https://service.example/account/login");
            netService.loader(new HasGestureLoginCallback(this));
        }
    }

    private String buildLoginParams() {
        // userInfo is null when no user JSON is stored or it failed to parse: no account to log in.
        if (userInfo == null) {
            return "";
        }
        // The certificate number comes from the stored user; the password comes from the stored
        // transaction-password entry.
        String num = userInfo.getCert_no();
        String pass = "";
        String sp_password = (String) SharedPrefs.get(
                "com.manage.transation.password", "");

        // When no transaction password is stored, control skips to the final return "".
        if (sp_password.equals("")) {

        } else {
            try {
                // The stored value is decrypted with RsaCipher before it is joined.
                pass = RsaCipher.getInstance().decrypt(sp_password);
            } catch (Exception e) {
                e.printStackTrace();
                pass = null;
            }

            String uuid = CommonUtils.getDeviceId();
            String time = String.valueOf(CommonUtils.getTimestamp());
            // Example: certificate type 1, number "X", password "p", device id "d" and timestamp
            // "100" give "1|X|p|d|100", which is then encrypted with RsaKeyManager's key.
            String accountersinfo = userInfo.getCert_type() + "|" + num + "|"
                    + pass + "|" + uuid + "|" + time;
            try {
                accountersinfo = RsaKeyManager.getInstance().encrypt(
                        accountersinfo.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            } catch (Exception e) {
                // The key is missing or unusable: nothing is sent, least of all the plain password.
                e.printStackTrace();
                toast.setIcon(R.drawable.ic_toast_error);
                toast.show(getString(R.string.network_failure));
                return "";
            }
            return accountersinfo;
        }
        // Reached only when no transaction password is stored.
        return "";
    }

    final void ensureKeysAndLogin() {
        // The dialog is shown here on both paths; loginWithGesture shows it again when it sends
        // and dismisses it when there is nothing to send.
        loadingDialog.setMessage(getString(R.string.loading));
        loadingDialog.show();
        RsaKeyManager km = RsaKeyManager.getInstance();
        // Exponent and modulus must both be non-null and non-empty. Otherwise the key is fetched,
        // and KeyReadyCallback is given this activity.
        if (km.getExponent() != null && km.getModulus() != null
                && !km.getExponent().equals("") && !km.getModulus().equals("")) {
            loginWithGesture();
        } else {
            km.fetchPublicKey(new KeyReadyCallback(
                    this));
        }
    }

    /**
     * Handler built from HasGestureHandler with this activity.
     */
    Handler handler = new HasGestureHandler(this);
}
