/*
 * Shows the user's stored mobile number and checks an SMS code as the first step of changing it.
 * onCreate loads the stored user record and the intent extra, binds the views, fills the screen,
 * starts a countdown, and then wires the listeners. That order matters because initData reads both
 * userInfo and the views. A click on the code button sends an identity check and restarts the
 * countdown. A click on next validates the typed code and sends it with the stored mobile and the
 * serial number. Touching the code field swaps the system keyboard for a KeyboardPopup, which the
 * back key closes before the screen can be left.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvivex.manage.R;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.LoginData;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.storage.SharedPrefs;
import com.renvivex.manage.ui.ClearEditText;
import com.renvivex.manage.ui.KeyboardPopup;
import com.renvivex.manage.ui.LoadingDialog;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.ui.ToastView;

import java.lang.reflect.Method;

/**
 * 修改手机号第一步
 */
public class UpdateMibileFActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnTouchListener {
    private ImageView backImage;
    private TextView titleText;
    private TextView mobileText;
    private EditText codeEdit;
    /**
     * Fields without private, such as this one, are package-visible, so the helper classes in this
     * package that are built with this activity can reach them.
     */
    Button getCodeButton;
    private Button nextButton;
    RelativeLayout remindLayout;
    private TextView remindText;
    ToastView toast;
    private LinearLayout callNumLayout;
    public KeyboardPopup keyboardPopup;
    /**
     * Holds the code read by checkCodeInput; submitCode sends this copy, so checkCodeInput must
     * run first, as onClick does.
     */
    String authCode;
    private LoginData.UserInfo userInfo;
    LoadingDialog loadingDialog;
    private NetService netService;
    /**
     * Taken from the intent extra "serialNo" and sent unchanged as serial_no; it is null if the
     * extra is absent.
     */
    String serialNo;
    private InputMethodManager inputMethodManager;
    @SuppressLint({"HandlerLeak"})
    Handler handler = new UpdateMibileFResultHandler(this);

    @Override
    @SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_mobile_frist);
        StatusBarHelper.apply(this);
        // initBaseData runs first so userInfo is ready when initData fills the mobile text;
        // initListener runs last, after initView has bound every view it registers on.
        initBaseData();
        initView();
        initData();
        initListener();
    }


    @Override
    public void initBaseData() {
        serialNo = getIntent().getStringExtra("serialNo");
        netService = NetService.getInstance();
        loadingDialog = new LoadingDialog();
        toast = ToastView.getInstance();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //获取用户信息
        String userString = (String) SharedPrefs.get("com.renvivex.manage.userInfo", "");
        // SharedPrefs returns "" when nothing is stored. If nothing is stored or the JSON fails to
        // parse, userInfo stays null, the mobile text is left empty and no request is sent.
        if (!userString.equals("")) {
            try {
                Gson gson = new Gson();
                userInfo = gson.fromJson(userString, LoginData.UserInfo.class);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void initView() {
        backImage = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        mobileText = (TextView) findViewById(R.id.tv_mobile);
        codeEdit = (EditText) findViewById(R.id.edt_code);
        getCodeButton = (Button) findViewById(R.id.btn_get_code);
        nextButton = (Button) findViewById(R.id.btn_next);
        remindLayout = (RelativeLayout) findViewById(R.id.rlyt_remind);
        remindText = (TextView) findViewById(R.id.tv_remind);
        callNumLayout = (LinearLayout) findViewById(R.id.ll_call_num);
    }


    @Override
    public void initData() {
        titleText.setText(getString(R.string.update_mobile));
        if (null != userInfo) {
            mobileText.setText(userInfo.getMobile());
        }
        // The countdown starts as soon as the screen opens, before any click on the code button.
        startCountdown();
    }


    @Override
    public void initListener() {
        backImage.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        codeEdit.setOnTouchListener(this);
        codeEdit.setOnFocusChangeListener(this);
        callNumLayout.setOnClickListener(this);
        codeEdit.addTextChangedListener(new UpdateMibileFTextWatcher(this));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_call_num:
                CommonUtils.callServicePhone(this);
                break;
            case R.id.btn_get_code:
                // Sending the identity request and restarting the countdown both depend on the
                // button being enabled at the moment of the click.
                if (getCodeButton.isEnabled()) {
                    verifyIdentity();
                    startCountdown();
                }
                break;
            case R.id.btn_next:
                // The code is validated first, and only a code that CommonUtils.isSmsCode accepts
                // is sent.
                boolean codeFormatRight = checkCodeInput();
                if (codeFormatRight) {
                    submitCode();
                }
                break;
        }
    }

    /**
     * 验证身份
     */
    private void verifyIdentity() {
        // 未取得用户信息时无从提交
        if (userInfo == null) {
            toast.setIcon(R.drawable.ic_toast_error);
            toast.show(getString(R.string.lack_paramter));
            return;
        }
        // The loading dialog is shown before the request goes out, and the listener built with
        // this activity is what loader is given for the result.
        loadingDialog.setMessage(getString(R.string.loading));
        loadingDialog.show();
        // Params sit on the object returned by NetService.getInstance, so clearing first drops any
        // left from an earlier request before the cert and name fields are set.
        netService.clearParams();
        netService.setParams("cert_type", userInfo.getCert_type());
        netService.setParams("cert_no", userInfo.getCert_no());
        netService.setParams("real_name", userInfo.getReal_name());
        netService.setParams("busi_type", "2");
        netService.setHttpMethod("GET");
        netService.setUrl("https://app.example/service/checkidentity");
        // loader is called last, after params, method and URL are all in place.
        netService.loader(new UpdateMibileFIdentityListener(this));
    }

    /**
     * 提交验证码
     */
    private void submitCode() {
        // 未取得用户信息时无从提交
        if (userInfo == null) {
            toast.setIcon(R.drawable.ic_toast_error);
            toast.show(getString(R.string.lack_paramter));
            return;
        }
        loadingDialog.setMessage(getString(R.string.loading));
        loadingDialog.show();
        netService.clearParams();
        // The mobile sent is the stored one, not typed input, and authCode was filled by
        // checkCodeInput just before this call.
        netService.setParams("mobile", userInfo.getMobile());
        netService.setParams("authenticode", authCode);
        netService.setParams("serial_no", serialNo);
        netService.setHttpMethod("GET");
        netService.setUrl("https://app.example/service/validatecode");
        netService.loader(new UpdateMibileFCodeListener(this));
    }

    /**
     * 验证输入数据是否符合规则
     */
    private boolean checkCodeInput() {
        // flag stays true unless the code fails isSmsCode; on failure the remind area shows the
        // SMS code message until the field regains focus and onFocusChange hides it.
        boolean flag = true;
        String remindString = "";
        authCode = codeEdit.getText().toString();
        if (!CommonUtils.isSmsCode(authCode)) {
            flag = false;
            remindString = getString(R.string.remind_sms_code);
        }
        if (!flag) {
            remindLayout.setVisibility(View.VISIBLE);
            remindText.setText(remindString);
        }
        return flag;
    }

    /**
     * 倒计时
     */
    protected void startCountdown() {
        // Each call builds and starts a new timer object with this activity, 60000 and 1000.
        UpdateMibileFCountDownTimer timeCount = new UpdateMibileFCountDownTimer(this, 60000,
                1000);
        timeCount.start();
    }

    @Override
    @SuppressLint({"NewApi", "ClickableViewAccessibility"})
    public boolean onTouch(View v, MotionEvent event) {
        // 只在按下时弹出键盘，移动和抬起时不再重建键盘
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        EditText editText = null;
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        switch (v.getId()) {
            case R.id.edt_code:
                editText = codeEdit;
                int input_type = editText.getInputType();
                // On API 11 and up the system keyboard is suppressed by calling
                // setShowSoftInputOnFocus(false) through reflection, and a failure is only
                // printed; older APIs get TYPE_NULL instead.
                if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        Method setShowSoftInputOnFocus = EditText.class.getMethod(
                                "setShowSoftInputOnFocus", boolean.class);
                        setShowSoftInputOnFocus.setAccessible(false);
                        setShowSoftInputOnFocus.invoke(editText, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    editText.setInputType(InputType.TYPE_NULL);
                }
                // The input type saved above is put back, so on older APIs TYPE_NULL is undone at
                // once and the field keeps its original type.
                editText.setInputType(input_type);
                showKeyboard(editText);
                break;
        }
        // Returning false lets the EditText handle the touch itself, so it still takes focus and
        // places the cursor.
        return false;
    }

    /**
     * 显示自定义键盘
     */
    @SuppressLint("NewApi")
    private void showKeyboard(EditText editText) {
        // Any previous popup is dismissed first, so at most one custom keyboard is open.
        if (keyboardPopup != null) {
            keyboardPopup.dismiss();
        }
        if (editText == codeEdit) {
            // Only codeEdit gets a popup, anchored to the llyt_parent view and with random keys
            // turned off.
            keyboardPopup = new KeyboardPopup(this, editText, findViewById(R.id.llyt_parent), true);
            keyboardPopup.setRandomKeys(false);
            keyboardPopup.show();
        }
    }

    /**
     * 单击回退键时的逻辑处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (isKeyboardShowing()) {
                // 如果点击了返回键，必须把键盘关掉
                keyboardPopup.dismiss();
                // Clearing the field makes isKeyboardShowing false, so the next back press reaches
                // super and leaves the screen.
                keyboardPopup = null;
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 判断自定义键盘是否在显示状态
     */
    public boolean isKeyboardShowing() {
        // A null popup and a dismissed one both count as not showing.
        if (keyboardPopup != null && keyboardPopup.isShowing()) {
            return true;
        }
        return false;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ((ClearEditText) v).setHasFoucs(hasFocus);
        // Gaining focus hides any reminder from checkCodeInput; the cast above requires codeEdit,
        // the only view registered here, to be a ClearEditText in the layout.
        if (hasFocus) {
            remindLayout.setVisibility(View.GONE);
        }
    }

}
