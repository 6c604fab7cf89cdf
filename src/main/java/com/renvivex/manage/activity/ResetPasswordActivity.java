/*
 * Resets an account password in two requests: it shows the mobile number from the AccountInfo
 * passed in the launching Intent, asks the server to check the account's identity, checks the
 * typed password, confirmation and SMS code, then RSA-encrypts the new password and posts it with
 * the account's identity fields. The password and code fields are typed on a KeyboardPopup instead
 * of the system soft keyboard; onTouch opens it and the back key closes it. Replies arrive through
 * listener and callback objects that are given this activity. NetService parameters are cleared
 * and set again before each request, so values from an earlier call are not sent.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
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
import com.renvivex.manage.bean.AccountInfo;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.format.RsaKeyManager;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.ui.ClearEditText;
import com.renvivex.manage.ui.KeyboardPopup;
import com.renvivex.manage.ui.LoadingDialog;
import com.renvivex.manage.ui.RemindDialog;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.ui.ToastView;

import java.lang.reflect.Method;

/**
 * 忘记密码
 *
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnTouchListener {

	
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;
	private EditText codeEdit;
	private TextView titleView;
	private ImageView backView;
	private TextView mobileView;
	private Button resetButton;
	private NetService netService;
	/**
	 * Shown before both the identity check and the reset; submitReset dismisses it itself only
	 * when encryption fails.
	 */
	LoadingDialog loadingDialog;
	private RelativeLayout remindLayout;
	private TextView remindText;
	/**
	 * Read from the "accountInfo" Intent extra; sendIdentityCheck and submitReset use it without a
	 * null check, so requests need that extra to be present.
	 */
	private AccountInfo accountInfo;
	Button getCodeButton;
	private InputMethodManager inputMethodManager;
	RemindDialog remindDialog;
	/**
	 * At most one popup is kept: showPopup dismisses the old one before replacing it, and the back
	 * key sets this to null.
	 */
	public KeyboardPopup keyboardPopup;
	
	ToastView toast;
	
	/**
	 * Holds the server public key; a missing or empty exponent or modulus makes the reset button
	 * fetch the key before submitting.
	 */
	private RsaKeyManager rsaHelper;
	
	ScrollView scrollView;
	
	
	/**
	 * Copies of the three fields taken by validateInput; submitReset sends these copies, not the
	 * current field text.
	 */
	String newPwd;
	String confirmPwd;
	String authCode;
	
	Handler handler = new ResetPasswordHandler(this);
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		// 设置沉浸式通知栏
		StatusBarHelper.apply(this);
		// Order matters: initBaseData reads the extra and services that initData uses, and
		// initView finds the views that initData and initListener touch.
		initBaseData();
		initView();
		initData();
		initListener();
	}

	@Override
	public void initBaseData() {
		
		toast =  ToastView.getInstance();
		accountInfo =  (AccountInfo) getIntent().getSerializableExtra("accountInfo");
		netService = NetService.getInstance();
		loadingDialog = new LoadingDialog();
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		rsaHelper = RsaKeyManager.getInstance();
	}

	@Override
	public void initView() { 
		backView = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		mobileView = (TextView) findViewById(R.id.tv_mobile);
		newPwdEdit = (EditText) findViewById(R.id.edt_new_pwd);
		confirmPwdEdit = (EditText) findViewById(R.id.edt_confirm_pwd);
		codeEdit = (EditText) findViewById(R.id.edt_code);
		getCodeButton = (Button) findViewById(R.id.btn_get_code);
		resetButton = (Button) findViewById(R.id.btn_reset_pwd);
		remindLayout = (RelativeLayout) findViewById(R.id.rlyt_remind);
		remindText = (TextView) findViewById(R.id.tv_remind);
		scrollView = (ScrollView) findViewById(R.id.sv_account);
		// Starts the same 60-second timer that the get-code button starts, as soon as the screen
		// opens.
		startCountdown();
	}

	@Override
	public void initData() {
		titleView.setText(getString(R.string.forget_pwd_name));
		// The mobile number is shown only when it is present and non-empty; otherwise the layout's
		// own text stays.
		if (accountInfo != null && accountInfo.getMobile() != null && !accountInfo.getMobile().equals("")) {
			mobileView.setText(accountInfo.getMobile());
		}
	}

	@Override
	public void initListener() {
		backView.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		confirmPwdEdit.setOnClickListener(this);
		codeEdit.setOnClickListener(this);
		// Only the confirm and code fields get focus listeners, which hide the error banner; all
		// three fields get onTouch so they open the custom keyboard.
		confirmPwdEdit.setOnFocusChangeListener(this);
		codeEdit.setOnFocusChangeListener(this);
		newPwdEdit.setOnTouchListener(this);
        confirmPwdEdit.setOnTouchListener(this);  
        codeEdit.setOnTouchListener(this);  
	}

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_get_code: //获取验证码
			// Returns early while the button is disabled, so a tap in that state sends no request.
			if(!getCodeButton.isEnabled()){
				return;
			}
			// The timer starts before the request goes out, whatever the request's outcome.
			startCountdown(); 
			sendIdentityCheck();
			break;
		case R.id.edt_new_pwd: //密码
			// The view is cast to ClearEditText, so the layout must use that type for these ids.
			ClearEditText newPwdField = (ClearEditText) view;
			if (newPwdField.isFocusable()) {
				remindLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.edt_confirm_pwd: //确认密码
			ClearEditText confirmPwdField = (ClearEditText) view;
			if (confirmPwdField.isFocusable()) {
				remindLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_reset_pwd: //重置密码
			// validateInput(true) also checks the SMS code and stores the three values that
			// submitReset sends.
			if (validateInput(true)) {
				loadingDialog.setMessage("加载中. .");
				loadingDialog.show();
				// With no usable key, fetchPublicKey runs first and its callback is handed this
				// activity; otherwise the reset is submitted at once with the cached key.
				if (rsaHelper.getExponent() == null || rsaHelper.getModulus() == null 
						|| rsaHelper.getExponent().equals("") || rsaHelper.getModulus().equals("")) {
					rsaHelper.fetchPublicKey(new ResetPasswordResultCallback(this));
				} else {
					submitReset();
				}
			}
			break;
		}
	}

	/**
	 * 开始倒计时
	 */
	protected void startCountdown() {
		// Each call creates and starts a new timer of 60000 ms that ticks every 1000 ms, which
		// gives about 60 ticks.
		new ResetCodeCountDownTimer(this, 60000L, 1000L).start();
	}
	

	/**
	 * 验证输入是否合法
	 * @param needCheckCode
	 * @return
	 */
	private boolean validateInput(boolean needCheckCode) {
		// The checks run in order, and each one runs only if the earlier ones passed, so the
		// banner shows a single message. For example, a valid password with a different
		// confirmation yields the confirm-password message, and the code is not checked.
		boolean isInput = true;
		String errorMessage = "";
		// The field text is copied into the member fields even when validation fails.
		newPwd = newPwdEdit.getText().toString();
		confirmPwd = confirmPwdEdit.getText().toString();
		authCode = codeEdit.getText().toString();
		
		if (!CommonUtils.isValidPassword(newPwd)) {
			isInput = false;
			errorMessage = "请输入正确的密码";
		}
		
		if (isInput) {
			if (confirmPwd == null) {
				isInput = false;
				errorMessage = "请输入正确的确认密码";
			} else if (!newPwd.equals(confirmPwd)) {
				isInput = false;
				errorMessage = "请输入正确的确认密码";
			}
		}
		
		// Passing false skips only the SMS code check.
		if (isInput && needCheckCode) {
			if (!CommonUtils.isSmsCode(authCode)) {
				isInput = false;
				errorMessage = "请输入正确的验证码";
			}
		}
		
		// A failure shows the remind banner; focus on the confirm or code field hides it again.
		if (!isInput) {
			remindLayout.setVisibility(View.VISIBLE);
			remindText.setText(errorMessage);
		}
		
		return isInput;
	}

	
	/**
	 * 验证身份信息
	 */
	private void sendIdentityCheck() {
		
		// Sends the cert type, number and real name with busi_type 1 as a GET;
		// ResetPasswordLoadListener gets the reply.
		loadingDialog.setMessage("加载中. .");
		loadingDialog.show();
		
		netService.clearParams();
		netService.setParams("cert_type", accountInfo.getCertType() + "");
		netService.setParams("cert_no", accountInfo.getCertNo());
		netService.setParams("real_name", accountInfo.getRealName());
		netService.setParams("busi_type", "1");
		
		netService.setHttpMethod("GET");
		netService.setUrl("https://api.example/service/checkidentity");
		netService.loader(new ResetPasswordLoadListener(this));
		
	}
	
	/**
	 * 提交重置密码
	 */
	final void submitReset() {
		String entryptPassword = null;
		try {
			// Encrypts the new password's UTF-8 bytes with the stored public key. Any exception
			// stops the request, dismisses the loading dialog and shows a network-failure toast.
			entryptPassword = rsaHelper.encrypt(newPwd.getBytes("UTF-8"));
		} catch (Exception e) {
			// 公钥不可用: 不提交
			e.printStackTrace();
			loadingDialog.dismiss();
			toast.setIcon(R.drawable.ic_toast_error);
			toast.show(getString(R.string.network_failure));
			return;
		}
		netService.clearParams();
		netService.setHttpMethod("POST");
		// The request carries the identity fields, the serial_no held in accountInfo and the code
		// captured by validateInput; ResetPasswordCheckListener gets the reply.
		netService.setParams("cert_type", accountInfo.getCertType() + "");
		netService.setParams("cert_no", accountInfo.getCertNo());
		netService.setParams("real_name", accountInfo.getRealName());
		netService.setParams("serial_no", accountInfo.getSerial_no());
		netService.setParams("authenticode", authCode);
		netService.setParams("new_pwd", entryptPassword);
		netService.setUrl("https://api.example/account/forgetpwd");
		netService.loader(new ResetPasswordCheckListener(this));
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Focus listeners are set only on ClearEditText fields; setHasFoucs passes the focus state
		// into the field.
		ClearEditText clearEditText = (ClearEditText) view;
		clearEditText.setHasFoucs(hasFocus);
		if (hasFocus) {
			remindLayout.setVisibility(View.GONE);
		}
	}
	
	
	
	
	@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Each case saves the field's input type, turns off the system soft keyboard on focus,
		// restores the input type, shows the custom keyboard, and after 1000 ms runs a scroll
		// runnable for the touched view. Returning false lets the EditText still handle the touch
		// itself.
		int sdkInt = Build.VERSION.SDK_INT;
		switch (view.getId()) {
        case R.id.edt_new_pwd:
        	int newPwdInputType = newPwdEdit.getInputType();  // backup the input type
    		// From HONEYCOMB on, setShowSoftInputOnFocus is looked up by reflection and called
    		// with false, and failures are only printed. Older versions clear the input type
    		// instead.
    		if (sdkInt >= Build.VERSION_CODES.HONEYCOMB) { 
    			try {
    				Method method = EditText.class.getMethod(
    						"setShowSoftInputOnFocus", Boolean.TYPE);
    				method.setAccessible(false);
    				method.invoke(newPwdEdit, false);
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		} else { // backward compatibility
    			newPwdEdit.setInputType(InputType.TYPE_NULL); // disable soft input
    		}
    		// The saved type is put back in both branches, so the field keeps its original input
    		// type.
    		newPwdEdit.setInputType(newPwdInputType);
    		showPopup(newPwdEdit);
    		Handler newPwdHandler = new Handler();
    		Runnable newPwdScroll = new ResetPasswordNewPwdScrollRunnable(this, view);
    		// The 1000 ms delay lets the popup appear before the scroll runs.
    		newPwdHandler.postDelayed(newPwdScroll, 1000);
            break;
        case R.id.edt_confirm_pwd:
        	int confirmPwdInputType = confirmPwdEdit.getInputType();  
    		if (sdkInt >= Build.VERSION_CODES.HONEYCOMB) {  
    			try {
    				Method method = EditText.class.getMethod(
    						"setShowSoftInputOnFocus", Boolean.TYPE);
    				method.setAccessible(false);
    				method.invoke(confirmPwdEdit, false);
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		} else { // backward compatibility
    			confirmPwdEdit.setInputType(InputType.TYPE_NULL); // disable soft input
    		}
    		confirmPwdEdit.setInputType(confirmPwdInputType);
    		showPopup(confirmPwdEdit);
    		Handler confirmPwdHandler = new Handler();
    		Runnable confirmPwdScroll = new ResetPasswordConfirmPwdScrollRunnable(this, view);
    		confirmPwdHandler.postDelayed(confirmPwdScroll, 1000);
            break;
        case R.id.edt_code:
        	int codeInputType = codeEdit.getInputType();  
    		if (sdkInt >= Build.VERSION_CODES.HONEYCOMB) {  
    			try {
    				Method method = EditText.class.getMethod(
    						"setShowSoftInputOnFocus", Boolean.TYPE);
    				method.setAccessible(false);
    				method.invoke(codeEdit, false);
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		} else { // backward compatibility
    			codeEdit.setInputType(InputType.TYPE_NULL); // disable soft input
    		}
    		codeEdit.setInputType(codeInputType);
    		showPopup(codeEdit);
    		
    		Handler codeHandler = new Handler();
    		Runnable codeScroll = new ResetPasswordCodeScrollRunnable(this, view);
    		codeHandler.postDelayed(codeScroll, 1000);
        	break;
        default:
            break;
		}
		return false;
	}
	
	@SuppressLint("NewApi")
	private void showPopup(EditText editText) {
		// Any open popup is dismissed first so that only one is shown. All three fields get the
		// same setup: the popup is anchored to the scroll view, the fourth argument is true and
		// key randomising is off.
		if (keyboardPopup != null) {
			keyboardPopup.dismiss();
		}
		if (editText == newPwdEdit) {
			keyboardPopup = new KeyboardPopup(this, editText, findViewById(R.id.sv_account), true);
			keyboardPopup.setRandomKeys(false);  
			keyboardPopup.show();
		} else if (editText == confirmPwdEdit) {
			keyboardPopup = new KeyboardPopup(this, editText, findViewById(R.id.sv_account), true);
			keyboardPopup.setRandomKeys(false);  
			keyboardPopup.show();
		} else if (editText == codeEdit) {
			keyboardPopup = new KeyboardPopup(this, editText, findViewById(R.id.sv_account), true);
			keyboardPopup.setRandomKeys(false);  
			keyboardPopup.show();
		}

		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the custom keyboard first and consumes the key; only when no popup is
		// showing does the key reach the default handling.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) { //监听到返回键
			if (isPopupShowing()) { //判断键盘是否正在显示
				//隐藏键盘
				keyboardPopup.dismiss();
				keyboardPopup = null;
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	  /**
     * 判断键盘是否正在显示
     */
    public boolean isPopupShowing() {  
        // Needs both a popup object and isShowing, so a popup dismissed some other way counts as
        // not showing.
        if (keyboardPopup != null && keyboardPopup.isShowing()) {  
            return true;  
        }  
        return false;  
    }  
	
	
	
}
