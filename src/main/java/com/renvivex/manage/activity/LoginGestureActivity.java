/*
 * Shows a gesture-unlock login screen for a user whose profile, gesture password and encrypted
 * transaction password were saved earlier in SharedPrefs. Setup runs in a fixed order: stored
 * values are read, views are found, the avatar and name are filled in, then listeners are
 * attached. Gesture input is handled by GestureListener. checkKeysAndLogin starts the network
 * login: it makes sure an RSA public key is loaded, and login then sends an RSA-encrypted account
 * string. The bottom link drops the gesture password and opens password login.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class LoginGestureActivity extends BaseActivity {
    /**
     * 标题
     */
    private TextView titleView;

    private ImageView headerImage;
    ImageLoader imageLoader;
    private TextView nameView;
    TextView remindView;
    private TextView remindBottomView;
    GestureLockViewGroup gestureLockView;
    private LoginData.UserInfo userInfo;
    List<Integer> gesturePoints = new ArrayList<>();
    /**
     * Saved gesture password, read in initBaseData; it becomes "" once the reset link is tapped.
     */
    String gesturePassword = "";
    ToastView toast;
    int gestureLength = 4;
    LoadingDialog loadingDialog;
    RemindDialog popupDialog;
    int retryCount = 0;
    /**
     * Taken from the "IsExpired" intent extra, and false when that extra is absent.
     */
    boolean isExpired = false;
    Animation shakeAnimation = null;

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_gensture_pwd);
        StatusBarHelper.apply(this,getResources().getColor(R.color.white));
        // The order matters. initData reads userInfo and imageLoader, which initBaseData sets, and
        // the views found by initView. initListener needs gestureLockView, which is only looked up
        // in initData.
        initBaseData();
        initView();
        initData();
        initListener();
    }

    @Override
    public void initBaseData() {
        isExpired = getIntent().getBooleanExtra("IsExpired", false);
        imageLoader = ImageLoader.getInstance();
        gesturePassword = (String) SharedPrefs.get("com.renvivex.manage.gesturePwd", "");
        String userInfoStr = (String) SharedPrefs.get("com.renvivex.manage.userInfo", "");
        toast = ToastView.getInstance();
        loadingDialog = new LoadingDialog();
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        // A missing or unparsable profile leaves userInfo null. The screen then shows the default
        // avatar and hides the name, and login sends nothing.
        if (!userInfoStr.equals("")) {
            try {
                Gson gson = new Gson();
                userInfo = gson.fromJson(userInfoStr, LoginData.UserInfo.class);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void initView() {
        titleView = (TextView)findViewById(R.id.tv_title);
        headerImage = (ImageView)findViewById(R.id.iv_header);
        nameView = (TextView)findViewById(R.id.tv_name);
        remindView = (TextView)findViewById(R.id.tv_remind);
        remindBottomView = (TextView)findViewById(R.id.tv_remind_bottom);
    }

    @Override
    public void initData() {
        titleView.setText(getString(R.string.login));
        // Looked up here rather than in initView, so initListener only works after this method has
        // run.
        gestureLockView = (GestureLockViewGroup)findViewById(R.id.id_gesture_pwd);
        if (userInfo != null && userInfo.getAvatar() != null) {
            // The default user icon stands in while loading, for an empty URI and after a failed
            // download.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.ic_user)
                    .showImageForEmptyUri(R.drawable.ic_user).showImageOnFail(R.drawable.ic_user)
                    .cacheInMemory(true).cacheOnDisc(true).build();

            imageLoader.displayImage(userInfo.getAvatar(), headerImage, options);
        } else {
            headerImage.setImageResource(R.drawable.ic_user);
        }

        if (userInfo != null && userInfo.getReal_name() != null) {
            nameView.setText(userInfo.getReal_name());
        } else {
            nameView.setVisibility(View.GONE);
        }

        // Only the text colour is set here; the hint text itself comes from the layout or from
        // later gesture handling.
        remindView.setTextColor(getResources().getColor(R.color.color_666666));

    }

    @Override
    public void initListener() {
        remindBottomView.setOnClickListener(this);
        gestureLockView.setOnGestureLockViewListener(new GestureListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_remind_bottom:
                // Clears the gesture password both in memory and in storage and records a reset
                // flag before opening password login. This method does not finish the current
                // screen.
                gesturePassword = "";
                SharedPrefs.put("com.renvivex.manage.gesturePwd", "");
                SharedPrefs.put("com.manage.resetGesturePwd", true);
                Intent intent = new Intent();
                intent.putExtra("isJump", false);
                intent.setClass(LoginGestureActivity.this, LoginPwdAcivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = false;
        // Back first brings the home screen forward, which sends the app to the background. The
        // default key handling, which would finish this screen, does not run.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);

            returnValue = true;
        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }

        return  returnValue;
    }

    final void checkKeysAndLogin() {
        loadingDialog.setMessage(getString(R.string.loading));
        loadingDialog.show();
        RsaKeyManager rsaKeyManager = RsaKeyManager.getInstance();

        // A key counts as loaded only when both exponent and modulus are non-null and non-empty.
        // Otherwise the key is fetched first and KeyLoadCallback takes over.
        if (rsaKeyManager.getExponent() != null && rsaKeyManager.getModulus() != null
                && !rsaKeyManager.getExponent().equals("") && !rsaKeyManager.getModulus().equals("")) {
            login();
        } else {
            rsaKeyManager.fetchPublicKey(new KeyLoadCallback(this));
        }
    }

    final void login(){
        // With no stored user info or transaction password, or when it cannot be encrypted,
        // buildAccountInfo returns "": no request is sent and the loading dialog is closed.
        if (buildAccountInfo().equals("")) {
            loadingDialog.dismiss();
        } else {
            NetService netService = NetService.getInstance();
            netService.clearParams();
            // buildAccountInfo runs again here, so the value sent is a new encryption carrying a
            // later timestamp than the string checked above.
            netService.setParams("account_info", buildAccountInfo());
            // userInfo is non-null at this point, because buildAccountInfo returns "" when it is
            // null.
            netService.setParams("cert_type", userInfo.getCert_type() + "");
            netService.setHttpMethod("POST");
            netService.setUrl("https://iapp.wealth-app.example/account/login");
            // The loading dialog opened in checkKeysAndLogin stays up while the request runs, and
            // LoginCallback receives the result.
            netService.loader(new LoginCallback(this));
        }
    }

    /**
     * Account info(encrypt)
     *
     * @return result
     */
    private String buildAccountInfo() {
        if (userInfo == null) {
            return "";
        }
        String certNo = userInfo.getCert_no();
        String transationPwd = (String) SharedPrefs.get("com.manage.transation.password", "");
        String pre = "";

        // With no saved transaction password, pre stays "" and is returned, which login treats as
        // nothing to send.
        if (!transationPwd.equals("")) {
            try {
                // The saved transaction password is stored encrypted with RsaCipher and is
                // decrypted here before it is combined with the other fields.
                pre = RsaCipher.getInstance().decrypt((String) SharedPrefs.get("com.manage.transation.password", ""));
            } catch (Exception e) {
                e.printStackTrace();
                pre = null;
            }
            String deviceCode = CommonUtils.getDeviceId();
            String timestamp = String.valueOf(CommonUtils.getTimestamp());
            // Example: cert type 1, cert number A123, password p, device id d and timestamp t give
            // "1|A123|p|d|t". That string is then encrypted with the loaded public key.
            pre = userInfo.getCert_type() + "|" + certNo + "|" + pre + "|" + deviceCode + "|" + timestamp;
            try {
                pre = RsaKeyManager.getInstance().encrypt(pre.getBytes("UTF-8"));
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
        }

        return pre;
    }

    /**
     * Handler created along with the screen, holding a reference to it.
     */
    Handler uiHandler = new LoginGestureHandler(this);

    @Override
    protected void onDestroy() {
        // A dialog that is still showing is dismissed before the screen is destroyed, and the
        // reference is then dropped.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        loadingDialog = null;
        super.onDestroy();
    }
}
