/*
 * Runs a gesture-password screen whose mode comes from the intent's "business" extra, along with
 * the "type", "accountNumber" and "pwd" values it carries. onCreate calls initBaseData, initView,
 * initData and initListener in that order: initData needs the views and the parsed userInfo, and
 * initListener needs gestureLockView, which initData looks up. Gestures go to a
 * GesturePwdGestureListener, and a Handler is built from GesturePwdMessageHandler; both hold this
 * activity. doLogin joins the account data with a device id and a timestamp, RSA-encrypts the
 * result and posts it as "account_info" with "cert_type", handing the reply to a
 * GesturePwdLoadListener.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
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

public class GesturePwdActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleView;
    ImageLoader imageLoader;
    ToastView toast;
    GestureLockViewGroup gestureLockView;
    LoadingDialog loadingDialog;
    TextView remindView, remindBottomView;
    private ImageView avatarView;
    private TextView nameView;

    /**
     * Emptied by the bottom link when gesture entry restarts in the register flow.
     */
    List<Integer> selectedPositions = new ArrayList<Integer>();

    RemindDialog remindDialog;
    private LoginData.UserInfo userInfo;
    /**
     * Chooses what the bottom link does in the register flow: true sends it to doLogin, false
     * restarts entry and sets it back to true.
     */
    boolean firstInput = true;
    /**
     * Intent extras: getStringExtra gives null when an extra is absent, and initData turns that
     * into "" for business only.
     */
    String business = "";
    String type = "";
    String accountNumber = "";
    String pwd = "";
    Animation shakeAnim = null;

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gensture_pwd);
        StatusBarHelper.apply(this, getResources().getColor(R.color.white));
        initBaseData();
        initView();
        initData();
        initListener();
    }

    @Override
    public void initBaseData() {
        imageLoader = ImageLoader.getInstance();
        business = getIntent().getStringExtra("business");
        type = getIntent().getStringExtra("type");
        accountNumber = getIntent().getStringExtra("accountNumber");
        pwd = getIntent().getStringExtra("pwd");
        String user = (String) SharedPrefs.get("com.renvivex.manage.userInfo", "");
        loadingDialog = new LoadingDialog();
        toast = ToastView.getInstance();
        shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
        // userInfo stays null when the stored JSON is empty or Gson throws; the exception is
        // dropped so the screen still opens, only without a name or a remote avatar.
        if (user.equals("")) {
        } else {
            try {
                userInfo = new Gson().fromJson(user, LoginData.UserInfo.class);
            } catch (Exception e) {
            }
        }
        // Clears the reset flag that HasGestureActivity sets to true from its forgot-password
        // link, so the flag stays set only until this screen opens.
        SharedPrefs.put("com.manage.resetGesturePwd",
                false);
    }

    @Override
    public void initView() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        nameView = (TextView) findViewById(R.id.tv_name);
        avatarView = (ImageView) findViewById(R.id.iv_header);
        remindView = (TextView) findViewById(R.id.tv_remind);
        remindBottomView = (TextView) findViewById(R.id.tv_remind_bottom);
    }

    @Override
    public void initData() {
        titleView.setText(getString(R.string.set_gensture_pwd));
        // gestureLockView is found here rather than in initView, so initListener must run after
        // initData.
        gestureLockView = (GestureLockViewGroup)findViewById(R.id.id_gesture_pwd);
        if (userInfo == null) {
        } else {
            if(userInfo.getReal_name() == null){
            }else{
                nameView.setText(userInfo.getReal_name());
            }
        }
        // The register flow shows the default avatar even when the stored user has one.
        if (business != null && business.equals("formRegister")) {
            avatarView.setImageResource(R.drawable.ic_user);
        } else if (userInfo != null && userInfo.getAvatar() != null) {
            // The default user icon is shown while loading, for an empty URI and on failure;
            // images are cached in memory and on disk.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.ic_user)
                    .showImageForEmptyUri(R.drawable.ic_user)
                    .showImageOnFail(R.drawable.ic_user)
                    .cacheInMemory(true)
                    .cacheOnDisc(true).build();
            imageLoader.displayImage(userInfo.getAvatar(),
                    avatarView, options);
        } else {
            avatarView.setImageResource(R.drawable.ic_user);
        }
        // A missing extra becomes "" here, which keeps business.equals in onClick from throwing a
        // NullPointerException. For example, with no "business" extra the hint is grey, the bottom
        // link is hidden, and no bottom-link branch matches.
        if (business == null || business.equals("")) {
            business = "";
            remindView.setTextColor(getResources().getColor(R.color.color_666666));
            remindBottomView.setVisibility(View.GONE);
        } else if (business.equals("login")) {
            // 登陆
            remindView.setTextColor(getResources().getColor(R.color.color_ff0000));
            remindBottomView.setVisibility(View.VISIBLE);
        } else {
            remindView.setTextColor(getResources().getColor(R.color.color_666666));
            nameView.setVisibility(View.GONE);
            remindBottomView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(this);
        remindBottomView.setOnClickListener(this);
        //设置手势解锁成功与否监听
        gestureLockView.setOnGestureLockViewListener(new GesturePwdGestureListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_remind_bottom:
                if(business.equals("formRegister")){
                    // The link restarts entry: firstInput goes back to true, the list is emptied
                    // (removeAll of itself leaves it empty), and the grey hint text is restored.
                    if(!firstInput){
                        firstInput = true;
                        selectedPositions.removeAll(selectedPositions);
                        remindView.setTextColor(getResources().getColor(R.color.color_666666));
                        remindView.setText(getString(R.string.remind_gensture));
                    }else{
                        // While firstInput is still true, the link logs in with the intent's
                        // account number and password.
                        doLogin();
                    }
                }else if(business.equals("login")){
                    // In the login flow, the link only closes the screen.
                    finish();
                }
                break;
        }
    }

    final void doLogin() {
        // The dialog is shown before the params are built, so the early return below must dismiss
        // it.
        loadingDialog.setMessage(getString(R.string.loading));
        loadingDialog.show();
        String accountInfo = buildLoginParams();
        // The account info could not be encrypted; buildLoginParams has told the user.
        if (accountInfo.equals("")) {
            loadingDialog.dismiss();
            return;
        }
        NetService netService = NetService.getInstance();
        // NetService comes from getInstance, so params left by an earlier request are cleared
        // before these are set.
        netService.clearParams();
        netService.setParams("account_info", accountInfo);
        netService.setParams("cert_type", type);
        netService.setHttpMethod("POST");
        netService.setUrl("https://service.example/account/login");
        netService.loader(new GesturePwdLoadListener(this));
    }

    private String buildLoginParams() {
        String num = accountNumber;
        String pass = pwd;
        // Example: type "1", number "A", password "p", device id "d" and timestamp "100" join to
        // "1|A|p|d|100" before encryption. A null extra joins as the text "null".
        String uuid = CommonUtils.getDeviceId();
        String time = String.valueOf(CommonUtils.getTimestamp());
        // Fields are joined with "|" in the order type|number|password|uuid|time. The result is
        // RSA-encrypted from its UTF-8 bytes; "" when that fails. HasGestureActivity builds its
        // login string in the same order.
        String accountersinfo = type + "|" + num + "|" + pass + "|" + uuid
                + "|" + time;
        try {
            accountersinfo = RsaKeyManager.getInstance().encrypt(
                    accountersinfo.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support; this branch returns "" without
            // a toast.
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

    Handler handler = new GesturePwdMessageHandler(this);
}
