/*
 * Adds a bank card for the signed-in user in two network steps: first request a verification code,
 * then submit the card together with that code. The user's identity comes from a JSON string in
 * SharedPrefs, and the bank comes back from SelectBankAcivity through onActivityResult.
 * validateInput reads the account number, mobile and code from the edit fields into shared fields,
 * which the two request builders then send through the NetService singleton. Touching an edit
 * field holds back the system keyboard and shows a KeyboardPopup instead, and Back closes that
 * popup before it leaves the screen.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvivex.manage.R;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.BankCardItem;
import com.renvivex.manage.bean.BankInfo;
import com.renvivex.manage.bean.LoginData;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.storage.SharedPrefs;
import com.renvivex.manage.ui.AddCardPopup;
import com.renvivex.manage.ui.ClearEditText;
import com.renvivex.manage.ui.KeyboardPopup;
import com.renvivex.manage.ui.LoadingDialog;
import com.renvivex.manage.ui.RemindDialog;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.ui.ToastView;

import java.lang.reflect.Method;

public class AddBankCardActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnTouchListener {
	/**获取Intent数据**/
	boolean finishRefresh = false;
	
	private RelativeLayout selectBankLayout;
	private ClearEditText accountEdit;
	private ClearEditText credentialsEdit;
	private ClearEditText codeEdit;
	Button getCodeButton;
	private TextView agreementLink;
	private CheckBox protocolCheck;
	private Button addButton;
	ScrollView scrollView;
	/**
	 * This is the bank number picked on the selection screen. validateInput rejects null or empty,
	 * so a bank must be picked before either request can be sent.
	 */
	private String bankNo = null;
	/**
	 * These are refilled from the edit fields on every validateInput call, so each request sends
	 * the values as they were at its own validation.
	 */
	String accountNumber = null;
	String mobile = null;
	String authenticode = null;
	int type = 0;
	LoginData.UserInfo userInfo = null;
	
	LoadingDialog loadingDialog;
	private NetService netService;
	BankCardItem bankCardItem = new BankCardItem();
	BankCardItem bankData;
    TextView bankNameText;
    TextView selectBankText;
    ImageView bankLogo;
    
	private AddCardPopup confirmPopup;
	private TextView warningText;
	/** 与用户交互 **/
	ToastView toast;
	RemindDialog remindDialog;

	/**
	 * The handler receives what=1 with the chosen BankInfo from onActivityResult.
	 */
	Handler handler = new AddBankCardResultHandler(this);
	String authCode;
	private TextView titleText;
	private ImageView backImage;
	private InputMethodManager inputMethodManager;
	private TextView agreeText;
	/**
	 * At most one custom keyboard is kept here. showKeyboardPopup dismisses the old one before
	 * replacing it, and Back sets the field to null.
	 */
	public KeyboardPopup keyboardPopup;
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcard);
		StatusBarHelper.apply(this);
		initBaseData();
		initView();
		initData();
		initListener();
	}

	@Override
	public void onClick(View v) {
		// One Intent is shared by whichever branch needs to start another screen.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rlyt_add_select_bank:
			intent.setClass(this, SelectBankAcivity.class);
			// The picked bank arrives back in onActivityResult.
			startActivityForResult(intent, 1001);
			break;
		case R.id.btn_add_get_code:
			requestAuthCode();
			break;
		case R.id.tv_add_agree:
			// Tapping the agreement text toggles the checkbox, just as tapping the box itself
			// would.
			if (protocolCheck.isChecked()) {
				protocolCheck.setChecked(false);
			} else {
				protocolCheck.setChecked(true);
			}
			break;
		case R.id.tv_add_atrading_agreement:
			intent.putExtra("title", getString(R.string.fund_agreement));
			// The document's title and address are passed to PdfActivity as the "title" and "url"
			// extras.
			intent.putExtra("url", "http://app.wealthtrade.example/files/business/doc/gjjjzxkjzfxy.pdf");
			intent.setClass(this, PdfActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_add:
			// Submitting needs the box ticked. Otherwise the warning line shows the agreement
			// reminder and nothing is sent.
			if (!protocolCheck.isChecked()) {
				warningText.setVisibility(View.VISIBLE);
				warningText.setText("请阅读“示例理财电子交易快捷支付协议”");
				break;
			}
			submitBankCard();
			break;
		case R.id.iv_back:
			this.finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 发送验证码请求
	 */
	private void requestAuthCode() {
		// 未取得用户信息时无从发送验证码
		if (userInfo == null) {
			// Without user info the request cannot carry the certificate type, certificate number
			// and real name, so it stops here with an error toast.
			toast.setIcon(R.drawable.ic_toast_error);
			toast.show(getString(R.string.lack_paramter));
			return;
		}
		// Passing false skips the code-field check, since no code exists yet when one is being
		// requested.
		if (validateInput(false)) {
			// The countdown starts only if the button is enabled, but the request below is sent
			// either way.
			if (getCodeButton.isEnabled()) {
				startCountDown();
			}
			// NetService is a shared singleton, so parameters left over from another request are
			// cleared before this one is built.
			netService.clearParams();
			netService.setHttpMethod("GET");
			netService.setParams("cert_type", userInfo.getCert_type());
			netService.setParams("cert_no", userInfo.getCert_no());
			netService.setParams("real_name", userInfo.getReal_name());
			netService.setParams("bank_no", bankNo);
			netService.setParams("bank_account", accountNumber);
			netService.setParams("mobile", mobile);
			netService.setParams("busi_type", "2");
			netService.setUrl("https://app.wealthtrade.example/account/authenticate");
			// AddBankCardLoadListener, built over this activity, handles the reply.
			netService.loader(new AddBankCardLoadListener(this));
		}
	}

	@Override
	public void initBaseData() {
		Intent data = getIntent();
		finishRefresh = data.getBooleanExtra("finish_refresh", false);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 获取用户基本信息
		String userInfoStr = (String) SharedPrefs.get("com.renvivex.manage.userInfo", "");
		if (!userInfoStr.equals("")) {
			try {
				// If parsing throws, userInfo likewise stays null.
				userInfo = new Gson().fromJson(userInfoStr, LoginData.UserInfo.class);
			} catch (Exception e) {
				
			}
		}
		netService = NetService.getInstance();
		loadingDialog = new LoadingDialog();
	}

	@Override
	public void initView() {
		backImage = (ImageView) findViewById(R.id.iv_back);
		titleText = (TextView) findViewById(R.id.tv_title);
		selectBankLayout = (RelativeLayout) findViewById(R.id.rlyt_add_select_bank);
		accountEdit = (ClearEditText) findViewById(R.id.edt_add_account_number);
		credentialsEdit = (ClearEditText) findViewById(R.id.edt_add_credentials);
		codeEdit = (ClearEditText) findViewById(R.id.edt_add_code);
		getCodeButton = (Button) findViewById(R.id.btn_add_get_code);
		agreementLink = (TextView) findViewById(R.id.tv_add_volumes);
		protocolCheck = (CheckBox) findViewById(R.id.chx_add_protocol);
		addButton = (Button) findViewById(R.id.btn_add);
		bankNameText = (TextView) findViewById(R.id.tv_add_bank_name);
		bankLogo = (ImageView) findViewById(R.id.iv_add_bank_logo);
		selectBankText = (TextView) findViewById(R.id.tv_add_select_bank);
		warningText = (TextView) findViewById(R.id.tv_addcard_warning);
		scrollView = (ScrollView) findViewById(R.id.scroll_add_bank);
		agreementLink = (TextView) findViewById(R.id.tv_add_atrading_agreement);
		agreeText = (TextView) findViewById(R.id.tv_add_agree);
		
		// The warning starts hidden. validateInput and the agreement check show it with a message,
		// and nothing in this class hides it again.
		warningText.setVisibility(View.GONE);
		toast = ToastView.getInstance();
	}

	@Override
	public void initData() {		
		titleText.setText(R.string.addbankcard);
		if (userInfo != null) {
			// The mobile field is filled with the saved mobile number, and validateInput reads
			// this same field as the mobile.
			credentialsEdit.setText(userInfo.getMobile());
		}
	}
	/**
	 * 获取验证码控制
	 */
	protected void startCountDown() {
		// A total of 60000 ms with 1000 ms ticks gives a 60-second countdown that ticks once a
		// second.
		AddBankCardCountDownTimer countDownTimer = new AddBankCardCountDownTimer(this, 60000, 1000);
		countDownTimer.start();
	}
	
	@Override
	public void initListener() {
		backImage.setOnClickListener(this);
		selectBankLayout.setOnClickListener(this);
		addButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		accountEdit.setOnFocusChangeListener(this);
		credentialsEdit.setOnFocusChangeListener(this);
		codeEdit.setOnFocusChangeListener(this);
		
		accountEdit.setOnTouchListener(this);
		credentialsEdit.setOnTouchListener(this);
		codeEdit.setOnTouchListener(this);
		
		agreementLink.setOnClickListener(this);
		agreeText.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Any returned Intent is read as a bank pick, while a result with no data skips the
			// block. bankNo is set here directly, and the whole BankInfo goes to handler as
			// what=1.
			BankInfo bankItem = (BankInfo) data.getSerializableExtra("bank");
			bankNo = bankItem.getBank_no();
			Message msg = new Message();
			msg.what = 1;
			msg.obj = bankItem;
			handler.sendMessage(msg);
		} 
	}

	/**
	 * 添加银行卡
	 */
	private void submitBankCard() {
		// Passing true also requires the code field, at least 6 characters long.
		if (validateInput(true)) {
			loadingDialog.setMessage("正在加载");
			loadingDialog.show();
			netService.clearParams();
			netService.setHttpMethod("GET");
			
			netService.setParams("bank_no", bankNo);
			// The bank name sent is whatever text bankNameText shows at that moment.
			netService.setParams("bank_name", bankNameText.getText().toString());
			netService.setParams("bank_account", accountNumber);
			netService.setParams("mobile", mobile);
			netService.setParams("authenticode", authenticode);
			netService.setUrl("https://app.wealthtrade.example/payment/addcard");
			netService.loader(new AddBankCardBankInfoListener(this));
		}
	}

	/**
	 * 验证输入
	 */
	private boolean validateInput(boolean checkCode) {
		boolean validate = true;
		String message = "";
		// All three fields are read before any check, so accountNumber, mobile and authenticode
		// always hold the current inputs after a call, even when it fails.
		accountNumber = accountEdit.getText().toString();
		mobile = credentialsEdit.getText().toString();
		authenticode = codeEdit.getText().toString();
		
		// The checks run in order, and each one runs only while validate is still true, so message
		// keeps just the first failure. For example, a missing bank plus a 10-digit mobile reports
		// only the select-bank message.
		if ("".equals(bankNo) || bankNo == null) {
			validate = false;
			message = this.getString(R.string.input_select_bank);
		}
		// The account number must also pass CommonUtils.isBankCardNo.
		if (validate && (("").equals(accountNumber) || !CommonUtils.isBankCardNo(accountNumber))) {
			validate = false;
			message = this.getString(R.string.bank_no_remind);
		}
		// The mobile must be exactly 11 characters long; its characters are not checked here.
		if (validate && (("").equals(mobile) || mobile.length() != 11)) {
			validate = false;
			message = this.getString(R.string.bank_remind);
		}
		if (checkCode) {
			// For example, "12345" fails this check, while "123456" and any longer code pass.
			if (validate && (("").equals(authenticode) || authenticode.length() < 6)) {
				validate = false;
				message = "请输入验证码";
			}
		}
		// On success the warning line is left as it was.
		if (!validate) {
			warningText.setVisibility(View.VISIBLE);
			warningText.setText(message);
		}
		return validate;
	}

	/**结果弹窗**/
	final void showConfirmPopup(int what, String tip) {
		confirmPopup = new AddCardPopup(this, what, tip);
		confirmPopup.update();
		// A zero alpha byte makes this background fully transparent.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		confirmPopup.setBackgroundDrawable(dw);
		// 设置PopupWindow可获得焦点
		confirmPopup.setFocusable(true);
		// 设置PopupWindow可触摸窗口以外的区域来关闭
		confirmPopup.setOutsideTouchable(true);

		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		// This dims the whole activity window to half opacity while the popup shows. The same
		// params object is handed to AddBankCardDismissListener.
		lp.alpha = 0.5f;
		this.getWindow().setAttributes(lp);		
		confirmPopup.setOnDismissListener(new AddBankCardDismissListener(this, lp));
		// Gravity.CENTER with zero offsets centres the popup in the window; addButton only
		// supplies the window to show it in.
		confirmPopup.showAtLocation(addButton, Gravity.CENTER, 0, 0);
	}

	/**
	 * 点击输入框响应事件
	 */
	@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Each field's branch takes the same steps: hide the system keyboard, stop it appearing on
		// focus, put the input type back, show the custom keyboard, then scroll after a delay.
		int currentapiVersion = Build.VERSION.SDK_INT;
		int inType;
		Method method;
		switch (v.getId()) {
		case R.id.edt_add_account_number:
			inputMethodManager.hideSoftInputFromWindow(accountEdit.getWindowToken(), 0); // 隐藏系统软键盘
			// The current input type is saved so it can be put back after the older-API path sets
			// TYPE_NULL.
			inType = accountEdit.getInputType();		
			if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
				try {
				  	 // On API 11 and up, setShowSoftInputOnFocus(false) is called by reflection so
				  	 // that focus does not raise the system keyboard; any failure is only logged.
				  	 method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
					 method.setAccessible(false);
					 method.invoke(accountEdit, false);		
				} catch (Exception e) {
					e.printStackTrace();
				}            
			 } else {
				 accountEdit.setInputType(InputType.TYPE_NULL);
			 }
		     accountEdit.setInputType(inType);
		     
		     showKeyboardPopup(accountEdit);
		     // The handler is created on the UI thread that delivers touch events, so
		     // AddBankCardScrollRunnable runs there one second later with the touched view.
		     new Handler().postDelayed(new AddBankCardScrollRunnable(this, v), 1000);
			break;
		case R.id.edt_add_credentials:
			inputMethodManager.hideSoftInputFromWindow(credentialsEdit.getWindowToken(), 0); // 隐藏系统软键盘
			inType = credentialsEdit.getInputType();
			
			if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
				try {
					method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
					method.setAccessible(false);
					method.invoke(credentialsEdit, false);	
				} catch (Exception e) {
					e.printStackTrace();
				}         
			} else {
			      credentialsEdit.setInputType(InputType.TYPE_NULL);
			}
		    credentialsEdit.setInputType(inType);
		    
		    showKeyboardPopup(credentialsEdit);
		    new Handler().postDelayed(new AddBankCardCredentialsScrollRunnable(this, v), 1000);
			break;
		case R.id.edt_add_code:
			inputMethodManager.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0); // 隐藏系统软键盘
			
			inType = codeEdit.getInputType();
			
			if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
				try {
					method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
					method.setAccessible(false);
					method.invoke(codeEdit, false);	
				} catch (Exception e) {
					e.printStackTrace();
				}         
			} else {
				codeEdit.setInputType(InputType.TYPE_NULL);
			}
		    codeEdit.setInputType(inType);
		    
		    showKeyboardPopup(codeEdit);
		    new Handler().postDelayed(new AddBankCardCodeScrollRunnable(this, v), 1000);
			break;
		default:
			break;
		}
		// Returning false lets the EditText handle the touch as well, so it still takes focus and
		// places its cursor.
		return false;
	}
	
	@SuppressLint("NewApi")
	private void showKeyboardPopup(EditText et) {
		// Any popup already open is dismissed first, so only one custom keyboard is ever shown.
		if (null != keyboardPopup) {
			keyboardPopup.dismiss();
		}
		// All three branches build the same non-random keyboard tied to the scroll view. A view
		// other than these three fields gets no popup.
		if (et == accountEdit) {
			keyboardPopup = new KeyboardPopup(this, et, findViewById(R.id.scroll_add_bank), true);
			keyboardPopup.setRandomKeys(false);
			keyboardPopup.show();
		} else if (et == credentialsEdit) {
			keyboardPopup = new KeyboardPopup(this, et, findViewById(R.id.scroll_add_bank), true);
			keyboardPopup.setRandomKeys(false);
			keyboardPopup.show();
		} else if (et == codeEdit) {
			keyboardPopup = new KeyboardPopup(this, et, findViewById(R.id.scroll_add_bank), true);
			keyboardPopup.setRandomKeys(false);
			keyboardPopup.show();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean value;
	    switch (event.getKeyCode()) {
	    case KeyEvent.KEYCODE_BACK:
	        // Back first closes the custom keyboard and consumes the key. Only when no keyboard is
	        // showing does it fall through to the default back handling.
	        if (isPopupShowing()) {
	            keyboardPopup.dismiss();
	            // Setting it to null keeps isPopupShowing false until a field is touched again.
	            keyboardPopup = null;
	            value = true;
	        } else {
	            value = super.onKeyDown(keyCode, event);
	        }
	        break;
	    default:
	        value = super.onKeyDown(keyCode, event);
	        break;
	    }
	    return value;
	}
	
	/**
	 * 判断keyboardPopup是否显示
	 */
	public boolean isPopupShowing() {
		return keyboardPopup != null && keyboardPopup.isShowing();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// This listener is registered only on the three ClearEditText fields, so the cast holds;
		// the focus state is passed on to the field.
		ClearEditText ce = (ClearEditText) v;
		ce.setHasFoucs(hasFocus);
	}
}
