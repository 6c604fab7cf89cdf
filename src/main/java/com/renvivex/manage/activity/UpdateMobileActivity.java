/*
 * Takes a new mobile number and its SMS code, and sends the change along with the earlier SMS code
 * passed in the intent. onCreate runs initBaseData, initView, initData and initListener in that
 * order. The get-code button checks only the mobile format, then requests a code for that number
 * and restarts a countdown. The update button checks both the mobile and the code before
 * submitChange sends them with the earlier code and the serial number. Touching either field swaps
 * the system keyboard for a KeyboardPopup and posts a delayed runnable, and the back key closes
 * that popup before leaving.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.renvivex.manage.ui.RemindDialog;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.ui.ToastView;

import java.lang.reflect.Method;

/**
 * 更新手机号
 */
public class UpdateMobileActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnTouchListener {
    private ImageView backImage;
    private TextView titleText;
    private EditText mobileEdit;
    private EditText codeEdit;
    /**
     * Fields without private are package-visible, so the helper classes in this package that are
     * built with this activity can reach them.
     */
    Button getCodeButton;
    private Button updateButton;
    private RelativeLayout remindLayout;
    private TextView remindText;
    ToastView toast;
    public KeyboardPopup keyboardPopup;
    /**
     * newMobile and authCode are refreshed by each validateInput call; requestCode and
     * submitChange read these fields rather than the views.
     */
    private String newMobile;
    /**
     * Only read in this class; submitChange shows a reminder dialog instead of sending while it is
     * null.
     */
    String serialNo;
    ScrollView scrollView;
    private LoginData.UserInfo userInfo;
    /**
     * Read from the intent extra "oldSMS" and sent as original_code; it is null if the extra is
     * absent.
     */
    private String oldSmsCode;
    private String authCode;
    LoadingDialog loadingDialog;
    RemindDialog messageDialog;
    private NetService netService;
    @SuppressLint("HandlerLeak")
    Handler handler = new UpdateMobileResultHandler(this);
    private InputMethodManager inputMethodManager;

    @Override
    @SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_mobile);
        StatusBarHelper.apply(this);
        initBaseData();
        initView();
        initData();
        initListener();
    }


    @Override
    public void initBaseData() {
        netService = NetService.getInstance();
        loadingDialog = new LoadingDialog();
        toast = ToastView.getInstance();
        oldSmsCode = getIntent().getStringExtra("oldSMS");
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //获取用户信息
        String userString = (String) SharedPrefs.get("com.renvivex.manage.userInfo", "");
        // An empty string means nothing is stored, and a parse failure is swallowed, leaving
        // userInfo null.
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
        mobileEdit = (EditText) findViewById(R.id.edt_mobile);
        codeEdit = (EditText) findViewById(R.id.edt_code);
        getCodeButton = (Button) findViewById(R.id.btn_get_code);
        updateButton = (Button) findViewById(R.id.btn_update_mobile);
        remindLayout = (RelativeLayout) findViewById(R.id.rlyt_remind);
        remindText = (TextView) findViewById(R.id.tv_remind);
        scrollView = (ScrollView)findViewById(R.id.sv_account);
    }


    @Override
    public void initData() {
        titleText.setText(getString(R.string.update_mobile));
    }


    @Override
    public void initListener() {
        backImage.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        mobileEdit.setOnTouchListener(this);
        codeEdit.setOnTouchListener(this);
        mobileEdit.setOnFocusChangeListener(this);
        codeEdit.setOnFocusChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.btn_get_code:
                // validateInput(2) checks only the mobile, since no code exists yet; the request
                // and the countdown also need the button to be enabled.
                if (validateInput(2)) {
                    if (getCodeButton.isEnabled()) {
                        requestCode();
                        startCountdown();
                    }
                }
                break;
            case R.id.btn_update_mobile:
                // validateInput(1) checks both the mobile and the code, and submitChange runs only
                // when both pass.
                boolean frmatRight = validateInput(1);
                if (frmatRight) {
                    submitChange();
                }
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void requestCode() {
        loadingDialog.setMessage(getString(R.string.loading));
        loadingDialog.show();
        // Params sit on the object returned by NetService.getInstance, so clearing first keeps
        // values from an earlier request out of this one.
        netService.clearParams();
        // newMobile is the value validateInput just read, so the code is requested for the typed
        // number.
        netService.setParams("mobile", newMobile);
        netService.setHttpMethod("GET");
        netService.setUrl("https://app.example/service/requestcode");
        netService.loader(new UpdateMobileLoadListener(this));
    }

    /**
     * 提交更新
     */
    private void submitChange() {
        // With no serialNo the request is not sent; instead a RemindDialog shows lack_paramter,
        // and its dismiss listener is built with this activity.
        if (serialNo == null) {
            messageDialog = new RemindDialog(new UpdateMobileDismissClickListener(this));
            messageDialog.setTitleText(getString(R.string.remind));
            messageDialog.setRemindText(getString(R.string.lack_paramter));
            messageDialog.setConfirmText(getString(R.string.confirm));
            messageDialog.show();
        } else {
            loadingDialog.setMessage(getString(R.string.loading));
            loadingDialog.show();
            netService.clearParams();
            netService.setParams("new_mobile", newMobile);
            netService.setParams("original_code", oldSmsCode);
            netService.setParams("authenticode", authCode);
            netService.setParams("serial_no", serialNo);
            netService.setHttpMethod("GET");
            netService.setUrl("https://app.example/account/changemobile");
            // loader comes last, after every param, the method and the URL are set.
            netService.loader(new UpdateMobileChangeListener(this));
        }
    }

    /**
     * 验证输入数据是否符合规则
     */
    private boolean validateInput(int type) {
        // Both values are reread from the views on every call. The code check runs after the
        // mobile check and overwrites its message. With type 1, a bad mobile plus a bad code
        // leaves flag false and shows remind_sms_code, while a bad mobile alone shows
        // mobile_remind. Any type other than 1 skips the code check.
        boolean flag = true;
        String remindString = "";
        authCode = codeEdit.getText().toString();
        newMobile = mobileEdit.getText().toString();
        if (!CommonUtils.isMobile(newMobile)) {
            flag = false;
            remindString = getString(R.string.mobile_remind);
        }
        if (type == 1) {
            if (!CommonUtils.isSmsCode(authCode)) {
                flag = false;
                remindString = getString(R.string.remind_sms_code);
            }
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
        UpdateMobileCountDownTimer timeCount = new UpdateMobileCountDownTimer(this, 60000, 1000);
        timeCount.start();
    }

    @Override
    @SuppressLint({"NewApi", "ClickableViewAccessibility"})
    public boolean onTouch(View v, MotionEvent event) {
        EditText editText = null;
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        switch (v.getId()) {
            case R.id.edt_mobile:
                editText = mobileEdit;
                int mobileInputType = editText.getInputType();
                // On API 11 and up the system keyboard is suppressed by calling
                // setShowSoftInputOnFocus(false) through reflection, and a failure is only
                // printed; older APIs get TYPE_NULL instead.
                if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                        setShowSoftInputOnFocus.setAccessible(false);
                        setShowSoftInputOnFocus.invoke(editText, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    editText.setInputType(InputType.TYPE_NULL);
                }
                // The saved input type is restored, so TYPE_NULL on older APIs is undone at once
                // and the field keeps its type.
                editText.setInputType(mobileInputType);
                showKeyboard(editText);
                // A new Handler on this thread posts UpdateMobileScrollRunnable with the touched
                // view, to run 1000 ms later, after the popup has been shown.
                new Handler().postDelayed(new UpdateMobileScrollRunnable(this,v),1000);
                break;
            case R.id.edt_code:
                editText = codeEdit;
                int codeInputType = editText.getInputType();
                if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                        setShowSoftInputOnFocus.setAccessible(false);
                        setShowSoftInputOnFocus.invoke(editText, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    editText.setInputType(InputType.TYPE_NULL);
                }
                editText.setInputType(codeInputType);
                showKeyboard(editText);
                // The code field posts a different runnable, UpdateMobileFocusScrollRunnable, with
                // the same 1000 ms delay.
                new Handler().postDelayed(new UpdateMobileFocusScrollRunnable(this,v),1000);
                break;
        }
        // Returning false lets the EditText still take focus and place the cursor.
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
        if (editText == mobileEdit) {
            // Both fields get the same kind of popup, anchored to the sv_account scroll view with
            // random keys off; any other EditText gets none.
            keyboardPopup = new KeyboardPopup(this, editText, findViewById(R.id.sv_account), true);
            keyboardPopup.setRandomKeys(false);
            keyboardPopup.show();
        } else if (editText == codeEdit) {
            keyboardPopup = new KeyboardPopup(this, editText, findViewById(R.id.sv_account), true);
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
        // Both fields are registered here, so both must be ClearEditText in the layout; gaining
        // focus hides a reminder left by validateInput.
        if (hasFocus) {
            remindLayout.setVisibility(View.GONE);
        }
    }
}
