/*
 * Collects a trade password and its confirmation for account opening. After checking the input, it
 * encrypts the password with an RSA public key and posts it together with the AccountInfo from the
 * "accountInfo" extra. The public key is requested when the screen starts; on confirm, if the
 * modulus or exponent is still missing, it is fetched again with KeyLoadCallback before
 * submitAccount runs. Touching either password field suppresses the system soft keyboard and shows
 * a KeyboardPopup instead. The back key closes that popup before it can close the screen.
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

import com.analytics.sdk.AnalyticsAgent;
import com.renvivex.manage.R;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.AccountInfo;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.format.RsaKeyManager;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.ui.AccountOpenDialog;
import com.renvivex.manage.ui.ClearEditText;
import com.renvivex.manage.ui.KeyboardPopup;
import com.renvivex.manage.ui.LoadingDialog;
import com.renvivex.manage.ui.RemindDialog;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.ui.ToastView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;

/**
 * @category 委托密码设置
 */
public class TransationPwdActivity extends BaseActivity implements android.view.View.OnFocusChangeListener,
		android.view.View.OnTouchListener {

	// visual components
	private ImageView backIcon;
	private TextView titleView;
	private Button confirmButton;
	private EditText pwdEdit;
	private EditText confirmPwdEdit;
	/**
	 * Holds the validation message. It is hidden again when a password field gains focus or is
	 * clicked.
	 */
	private RelativeLayout remindLayout;
	private TextView remindView;

	// data fields
	private RsaKeyManager cryptoHelper;
	private NetService netService;
	private InputMethodManager inputMethodManager;
	/**
	 * Starts empty. submitAccount sets it to the RSA-encrypted password, or null when that fails.
	 */
	private String encryptedPwd = "";
	/**
	 * Read from the intent in initBaseData. submitAccount reads each of its fields, so it must be
	 * present before confirm is pressed.
	 */
	AccountInfo accountInfo;
	ScrollView accountScroll;
	/**
	 * Set from pwdEdit on confirm, and set again inside submitAccount so that a call from the key
	 * callback uses the current text.
	 */
	String password;

	ToastView toast;
	LoadingDialog loadingDialog;
	AccountOpenDialog infoDialog;
	RemindDialog hintPopup;
	/**
	 * At most one popup is kept here. showKeyboardPopup dismisses the previous one first, and
	 * onKeyDown clears it to null after dismissing.
	 */
	public KeyboardPopup keyboardPopup;

	Handler pwdHandler = new PwdHandler(this);

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initBaseData must come first because it sets up the crypto helper, the services and
		// accountInfo that later steps use.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transaction_pwd);
		StatusBarHelper.apply(this);
		initBaseData();
		initView();
		initData();
		initListener();
	}

	@Override
	public void initBaseData() {
		accountInfo = (AccountInfo) getIntent().getSerializableExtra("accountInfo");
		toast = ToastView.getInstance();
		loadingDialog = new LoadingDialog();
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		netService = NetService.getInstance();
		cryptoHelper = RsaKeyManager.getInstance();
		// Starts loading the public key with no callback, so that the modulus and exponent may
		// already be cached when confirm is pressed.
		cryptoHelper.fetchPublicKey(null);
	}

	@Override
	public void initView() {
		backIcon = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		pwdEdit = (EditText) findViewById(R.id.edt_transation_pwd);
		confirmPwdEdit = (EditText) findViewById(R.id.edt_confirm_pwd);
		remindLayout = (RelativeLayout) findViewById(R.id.rlyt_remind);
		remindView = (TextView) findViewById(R.id.tv_remind);
		accountScroll = (ScrollView) findViewById(R.id.sv_account);
	}

	@Override
	public void initData() {
		titleView.setText(getString(R.string.set_transaction));
	}

	@Override
	public void initListener() {
		backIcon.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		pwdEdit.setOnClickListener(this);
		confirmPwdEdit.setOnClickListener(this);

		pwdEdit.setOnFocusChangeListener(this);
		confirmPwdEdit.setOnFocusChangeListener(this);

		// The touch listener replaces the system keyboard. The click and focus listeners only hide
		// the reminder.
		pwdEdit.setOnTouchListener(this);
		confirmPwdEdit.setOnTouchListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.edt_transation_pwd:
			// The view is cast to ClearEditText, so both password fields must be ClearEditText in
			// the layout.
			if (((ClearEditText) view).isFocusable()) {
				remindLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.edt_confirm_pwd:
			if (((ClearEditText) view).isFocusable()) {
				remindLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_confirm:
			if (validateInput()) {
				password = pwdEdit.getText().toString();
				// The dialog is shown before either branch. submitAccount dismisses it itself when
				// encryption fails.
				loadingDialog.setMessage("加载中. .");
				loadingDialog.show();
				// Both key parts must be non-null and non-empty. For example, a loaded modulus
				// with an empty exponent still takes the fetch branch.
				if ((cryptoHelper.getModulus() != null) && (cryptoHelper.getExponent() != null)
						&& !cryptoHelper.getModulus().equals("") && !cryptoHelper.getExponent().equals("")) {
					submitAccount();
				} else {
					cryptoHelper.fetchPublicKey(new KeyLoadCallback(this));
				}
			}
			break;
		}
	}

	// 校验数据
	private boolean validateInput() {
		// The first failing check sets the message. The match check runs only when the password
		// itself is valid, so a bad password always reports "请输入正确的交易密码".
		boolean passed = true;
		String message = "";
		String pwd = pwdEdit.getText().toString();
		String confirmPwd = confirmPwdEdit.getText().toString();
		if (!CommonUtils.isValidTradePwd(pwd)) {
			passed = false;
			message = "请输入正确的交易密码";
		}
		if (passed) {
			if (confirmPwd == null || !confirmPwd.equals(pwd)) {
				passed = false;
				message = "密码和交易密码不一致";
			}
		}

		// Both the layout and the text are made visible. The click and focus handlers later hide
		// only the layout.
		if (!passed) {
			remindLayout.setVisibility(View.VISIBLE);
			remindView.setVisibility(View.VISIBLE);
			remindView.setText(message);
		}
		return passed;
	}

	/**
	 * 提交开户请求
	 */
	final void submitAccount() {
		// Package-private and final, so that other code in the package, such as the key callback,
		// can call it once the key is ready.
		password = pwdEdit.getText().toString();
		encryptedPwd = null;
		try {
			// Encrypts the UTF-8 bytes. Any exception is printed and encryptedPwd stays null, so
			// nothing is sent.
			encryptedPwd = cryptoHelper.encrypt(password.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}

		if (encryptedPwd != null) {
			// Clears any parameters left on the service from an earlier request before this
			// request's fields are added.
			netService.clearParams();
			netService.setHttpMethod("POST");
			netService.setParams("cert_type", String.valueOf(accountInfo.getCertType()));
			netService.setParams("cert_no", accountInfo.getCertNo());
			netService.setParams("real_name", accountInfo.getRealName());
			netService.setParams("bank_no", accountInfo.getBankNo());
			netService.setParams("bank_account", accountInfo.getBankAccount());
			netService.setParams("mobile", accountInfo.getMobile());
			netService.setParams("contract_no",
					accountInfo.getContractNo());
			// Only the encrypted form of the password goes into the request.
			netService.setParams("password", encryptedPwd);
			netService.setUrl("https://iapp.example/account/open");
			netService.loader(new OpenAccountCallback(this));
		} else {
			// On a null encryption result, the loading dialog is closed and the generic
			// network-failure toast is shown.
			loadingDialog.dismiss();
			toast.setIcon(R.drawable.ic_toast_error);
			toast.show(getString(R.string.network_failure));
		}
	}

	// Monitor the focus State
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		((ClearEditText) view).setHasFoucs(hasFocus);
		// Gaining focus hides the reminder. Losing focus leaves it as it is.
		if (hasFocus) {
			remindLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * touch keyboard view
	 */
	@SuppressLint({"NewApi", "ClickableViewAccessibility"})
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Handles only the two password fields. On API 11 and later, it calls
		// setShowSoftInputOnFocus(false) through reflection to stop the system keyboard. Below
		// that, it sets TYPE_NULL first. The input type saved beforehand is then restored, the
		// custom popup is shown, and a PwdFocusRunnable for the touched view is posted after 1000
		// ms.
		int currentSDK = android.os.Build.VERSION.SDK_INT;
		int inType;
		switch (view.getId()) {
		case R.id.edt_transation_pwd:
			inType = pwdEdit.getInputType(); // get origin inputType

			if (currentSDK >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
					Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus",
							new Class[]{Boolean.TYPE});
					setShowSoftInputOnFocus.setAccessible(false);
					setShowSoftInputOnFocus.invoke(pwdEdit, new Object[]{false});
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				pwdEdit.setInputType(InputType.TYPE_NULL);
			}

			pwdEdit.setInputType(inType); // recovery keyboard show
			showKeyboardPopup(pwdEdit);
			// The Handler is created on the UI thread, so the runnable runs there one second
			// later.
			new Handler().postDelayed(new PwdFocusRunnable(this,
					view), 1000);
			break;
		case R.id.edt_confirm_pwd:

			inType = confirmPwdEdit.getInputType();
			if (currentSDK >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
					Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus",
							new Class[]{Boolean.TYPE});
					setShowSoftInputOnFocus.setAccessible(false);
					setShowSoftInputOnFocus.invoke(confirmPwdEdit, new Object[]{false});
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				confirmPwdEdit.setInputType(InputType.TYPE_NULL);
			}

			confirmPwdEdit.setInputType(inType); // recovery keyboard show
			showKeyboardPopup(confirmPwdEdit);
			new Handler().postDelayed(new PwdFocusRunnable(this,
					view), 1000);
			break;

		default:
			break;
		}
		// Returning false lets the EditText still process the touch normally, including focus and
		// cursor placement.
		return false;
	}

	@SuppressLint("NewApi")
	private void showKeyboardPopup(EditText editText) {
		// Any popup already open is dismissed first, so two popups never stack when focus moves
		// between the fields.
		if (keyboardPopup != null) {
			keyboardPopup.dismiss();

		}
		if (editText == pwdEdit) {
			// The popup is anchored with the sv_account scroll view, and setRandomKeys(false)
			// keeps the keys in a fixed order.
			keyboardPopup = new KeyboardPopup(this, editText, findViewById(R.id.sv_account), true);
			keyboardPopup.setRandomKeys(false);
			keyboardPopup.show();
		} else if (editText == confirmPwdEdit) {
			keyboardPopup = new KeyboardPopup(this, editText, findViewById(R.id.sv_account), true);
			keyboardPopup.setRandomKeys(false);
			keyboardPopup.show();
		}
	}

	public boolean isPopupShowing() {
		return keyboardPopup != null && keyboardPopup.isShowing();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)

	{
		// When the popup is showing, back closes only the popup and consumes the event with true,
		// so the screen stays open. Otherwise the default back handling runs.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			if (isPopupShowing()) {
				keyboardPopup.dismiss();
				keyboardPopup = null;
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Tagged "RegisterThird" and paired with onPageEnd in onPause.
		AnalyticsAgent.onPageStart("RegisterThird");
		AnalyticsAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("RegisterThird");
		AnalyticsAgent.onPause(this);
	}
	
}
