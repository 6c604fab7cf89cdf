/*
 * Lets the user set a new transaction password, checked against a confirm field and against the
 * old password passed in the intent. submitPassword checks the format, then the match, then that
 * the new password differs from the old one, and shows the first failure in the remind area.
 * Otherwise it encrypts the old and new passwords together and posts them. Touching either
 * password field hides the system keyboard, opens a KeyboardPopup and posts a delayed runnable,
 * and the back key closes that popup first. Focus on or a click in a field hides the reminder.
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

import com.renvivex.manage.R;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.ui.ClearEditText;
import com.renvivex.manage.ui.KeyboardPopup;
import com.renvivex.manage.ui.LoadingDialog;
import com.renvivex.manage.ui.RemindDialog;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.ui.ToastView;

import java.lang.reflect.Method;

/**
 * 更新交易密码
 */
public class UpdatePasswordActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnTouchListener {
    private ImageView backImage;
    private TextView titleText;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    private Button updateButton;
    private RelativeLayout remindLayout;
    private TextView remindText;
    /**
     * Fields without private are package-visible, so the helper classes in this package that are
     * built with this activity can reach them.
     */
    ToastView toast;
    private String newPwd;
    private String confirmPwd;
    /**
     * Taken from the intent extra "pwd"; it both blocks reuse as the new password and is sent,
     * encrypted, together with the new one.
     */
    private String oldPwd;
    ScrollView scrollView;
    LoadingDialog loadingDialog;
    RemindDialog messageDialog;
    private NetService netService;
    public KeyboardPopup keyboardPopup;
    @SuppressLint("HandlerLeak")
    Handler handler = new UpdatePasswordResultHandler(this);
    private InputMethodManager inputMethodManager;

    @Override
    @SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_udate_password);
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
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        oldPwd = getIntent().getStringExtra("pwd");
        // The typed values start as empty strings and are reread from the views in submitPassword.
        newPwd = "";
        confirmPwd = "";
    }

    @Override
    public void initView() {
        backImage = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        confirmPwdEdit = (EditText) findViewById(R.id.edt_confirm_pwd);
        newPwdEdit = (EditText) findViewById(R.id.edt_new_pwd);
        updateButton = (Button) findViewById(R.id.btn_update_pwd);
        remindLayout = (RelativeLayout) findViewById(R.id.rlyt_remind);
        remindText = (TextView) findViewById(R.id.tv_remind);
        scrollView = (ScrollView) findViewById(R.id.sv_account);
    }


    @Override
    public void initData() {
        titleText.setText(getString(R.string.change_transaction_pwd));
    }


    @Override
    public void initListener() {
        backImage.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        confirmPwdEdit.setOnClickListener(this);
        newPwdEdit.setOnFocusChangeListener(this);
        confirmPwdEdit.setOnClickListener(this);
        newPwdEdit.setOnFocusChangeListener(this);
        // Both password fields get the touch listener that opens the custom keyboard.
        newPwdEdit.setOnTouchListener(this);
        confirmPwdEdit.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_update_pwd:
                // The button goes straight to submitPassword, which does its own checks.
                submitPassword();
                break;
            case R.id.edt_new_email:
                ClearEditText newEmailField = (ClearEditText) v;
                if (newEmailField.isFocusable()) {
                    remindLayout.setVisibility(View.GONE);
                }
                break;
            // A click on the confirm field hides the reminder as long as the field is focusable.
            case R.id.edt_confirm_pwd:
                ClearEditText confirmPwdField = (ClearEditText) v;
                if (confirmPwdField.isFocusable()) {
                    remindLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 提交密码
     */
    private void submitPassword() {
        // The checks form an else-if chain, so only the first failure is shown. A new password
        // that isValidPassword rejects shows pwd_input_remind whatever the confirm field holds. A
        // valid one that differs from the confirm field shows pwd_no_equals. A matching pair equal
        // to oldPwd shows pwd_new_old_equals.
        boolean flag = true;
        confirmPwd = confirmPwdEdit.getText().toString();
        newPwd = newPwdEdit.getText().toString();
        if (!CommonUtils.isValidPassword(newPwd)) {
            flag = false;
            remindLayout.setVisibility(View.VISIBLE);
            remindText.setVisibility(View.VISIBLE);
            remindText.setText(getString(R.string.pwd_input_remind));
        } else if (confirmPwd == null || !newPwd.equals(confirmPwd)) {
            flag = false;
            remindLayout.setVisibility(View.VISIBLE);
            remindText.setVisibility(View.VISIBLE);
            remindText.setText(getString(R.string.pwd_no_equals));
        } else {
            if (newPwd.equals(oldPwd)) {
                flag = false;
                remindLayout.setVisibility(View.VISIBLE);
                remindText.setVisibility(View.VISIBLE);
                remindText.setText(getString(R.string.pwd_new_old_equals));
            }
        }
        if (flag) {
            // The loading dialog opens before encryption, which is why the empty-result branch
            // below must dismiss it.
            loadingDialog.show();
            netService.clearParams();
            netService.setHttpMethod("POST");
            // The old and new passwords are joined with "|" into one string and encrypted as a
            // whole; for example, old "123456" and new "654321" become "123456|654321" before
            // encrypt.
            String pwdStr = CommonUtils.encrypt(oldPwd + "|" + newPwd);
            // "" means the public key is missing or unusable: nothing is sent.
            if (pwdStr.equals("")) {
                loadingDialog.dismiss();
                toast.setIcon(R.drawable.ic_toast_error);
                toast.show(getString(R.string.network_failure));
                return;
            }
            // Only the encrypted string is sent, as password, by POST, and loader runs last, after
            // params, method and URL are set.
            netService.setParams("password", pwdStr);
            netService.setUrl("https://app.example/account/changepwd");
            netService.loader(new UpdatePasswordLoadListener(this));
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ((ClearEditText) v).setHasFoucs(hasFocus);
        // Gaining focus hides any reminder left by submitPassword; the cast above needs the
        // registered field to be a ClearEditText in the layout.
        if (hasFocus) {
            remindLayout.setVisibility(View.GONE);
        }
    }

    @Override
    @SuppressLint({"NewApi", "ClickableViewAccessibility"})
    public boolean onTouch(View v, MotionEvent event) {
        // 只在按下时弹出键盘，移动和抬起时不再重建键盘、不再排滚动
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // Only ACTION_DOWN gets this far, so each press opens the keyboard and posts one runnable.
        EditText editText = null;
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        switch (v.getId()) {
            case R.id.edt_new_pwd:
                editText = newPwdEdit;
                int newPwdInputType = editText.getInputType();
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
                // and the password field keeps its type.
                editText.setInputType(newPwdInputType);
                showKeyboard(editText);
                // A new Handler on this thread posts UpdatePasswordScrollRunnable with the touched
                // view, to run 1000 ms later, after the popup has been shown.
                new Handler().postDelayed(new UpdatePasswordScrollRunnable(this, v), 1000);
                break;
            case R.id.edt_confirm_pwd:
                editText = confirmPwdEdit;
                int confirmPwdInputType = editText.getInputType();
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
                editText.setInputType(confirmPwdInputType);
                showKeyboard(editText);
                // The confirm field posts a different runnable, UpdatePasswordFocusScrollRunnable,
                // with the same 1000 ms delay.
                new Handler().postDelayed(new UpdatePasswordFocusScrollRunnable(this, v), 1000);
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
        if (editText == newPwdEdit) {
            // Both password fields get the same kind of popup, anchored to the sv_account scroll
            // view with random keys off.
            keyboardPopup = new KeyboardPopup(this, editText, findViewById(R.id.sv_account), true);
            keyboardPopup.setRandomKeys(false);
            keyboardPopup.show();
        } else if (editText == confirmPwdEdit) {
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
}
