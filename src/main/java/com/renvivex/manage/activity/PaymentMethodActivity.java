/*
 * Collects a bank choice, card number, mobile number and SMS code, then authenticates the card
 * with a GET request. Account details come in as an AccountInfo extra. The typed card number and
 * mobile are copied into it before each request. The bank is picked in SelectBankAcivity and comes
 * back through onActivityResult to the handler field. Text fields never open the system keyboard:
 * touching one suppresses it and shows a KeyboardPopup, which the back key closes first. The SMS
 * request and final submission both run validateInput first, which also fills the bankAccount,
 * mobile and authCode fields they read.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.renvivex.manage.R;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.AccountInfo;
import com.renvivex.manage.bean.BankInfo;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.ui.ClearEditText;
import com.renvivex.manage.ui.KeyboardPopup;
import com.renvivex.manage.ui.LoadingDialog;
import com.renvivex.manage.ui.RemindDialog;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.ui.ToastView;

import java.lang.reflect.Method;

/**请支付方式
 */
public class PaymentMethodActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnTouchListener {
	
	/**
	 * May be null if the extra is missing; validateInput then reports it as no bank chosen.
	 */
	AccountInfo accountInfo;
	ToastView toast;
	private NetService netService;
	LoadingDialog loadingDialog;
	RemindDialog tipDialog;
	private InputMethodManager inputMethodManager;
	/**
	 * At most one popup is referenced at a time: showInputPopup dismisses the previous one before
	 * making a new one, and onKeyDown clears it after back.
	 */
	public KeyboardPopup inputPopup;
	ScrollView accountScrollView;

	private ImageView backView;
	private TextView titleView;
	private RelativeLayout selectBankLayout;
	TextView selectBankText;
	ImageView bankLogoView;
	TextView bankNameView;
	Button getCodeButton;
	private Button nextButton;
	private EditText bankNoEdit;
	private EditText mobileEdit;
	private EditText codeEdit;
	private TextView agreementText;
	private RelativeLayout remindLayout;
	private TextView remindText;
	private TextView agreeText;
	private CheckBox protocolCheckBox;
	
	/**
	 * Refilled from the edit texts by every validateInput call, even a failing one, so they hold
	 * the text as of the last tap.
	 */
	private String bankAccount;
	private String mobile;
	private String authCode;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_method);
		// 设置主题style
		StatusBarHelper.apply(this);
		initBaseData();
		initView();
		initData();
		initListener();
	}

	@Override
	public void initBaseData() {
		// Not checked for null here; validateInput is the first place that tests it.
		accountInfo = (AccountInfo)(this.getIntent().getSerializableExtra("accountInfo"));
		netService = NetService.getInstance();
		toast = ToastView.getInstance();
		loadingDialog = new LoadingDialog();
		inputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
	}

	@Override
	public void initView() {
		backView = (ImageView)findViewById(R.id.iv_back);
		titleView = (TextView)findViewById(R.id.tv_title);
		selectBankLayout = (RelativeLayout)findViewById(R.id.rlyt_select_bank);
		selectBankText = (TextView)findViewById(R.id.tv_select_bank);
		bankLogoView = (ImageView)findViewById(R.id.iv_bank_logo);
		bankNameView = (TextView)findViewById(R.id.tv_bank_name);
		getCodeButton = (Button)findViewById(R.id.btn_get_code);
		agreementText = (TextView)findViewById(R.id.tv_trading_agreement);
		nextButton = (Button)findViewById(R.id.btn_next);
		remindLayout = (RelativeLayout)findViewById(R.id.rlyt_remind);
		remindText = (TextView)findViewById(R.id.tv_remind);
		bankNoEdit = (EditText)findViewById(R.id.edt_bank_no);
		mobileEdit = (EditText)findViewById(R.id.edt_mobile);
		codeEdit = (EditText)findViewById(R.id.edt_code);
		accountScrollView = (ScrollView)findViewById(R.id.sv_account);
		protocolCheckBox = (CheckBox)findViewById(R.id.chx_protocol);
		agreeText = (TextView)findViewById(R.id.tv_agree);
	}

	@Override
	public void initData() {
		titleView.setText(this.getString(R.string.select_payment_method));
		
		selectBankText.setVisibility(View.VISIBLE);
		bankLogoView.setVisibility(View.GONE);
		bankNameView.setVisibility(View.GONE);
	}

	@Override
	public void initListener() {
		backView.setOnClickListener(this);
		selectBankLayout.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		agreementText.setOnClickListener(this);
		// Click, focus and touch listeners all go on the three edit texts. onClick and
		// onFocusChange cast them to ClearEditText, so the layout must use that class.
		bankNoEdit.setOnClickListener(this);
		mobileEdit.setOnClickListener(this);
		codeEdit.setOnClickListener(this);
		
		bankNoEdit.setOnFocusChangeListener(this);
		mobileEdit.setOnFocusChangeListener(this);
		codeEdit.setOnFocusChangeListener(this);
		
		bankNoEdit.setOnTouchListener(this);
		mobileEdit.setOnTouchListener(this);
		codeEdit.setOnTouchListener(this);
		agreeText.setOnTouchListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch(v.getId()){
		case R.id.iv_back:
			finish();
			break;
		case R.id.rlyt_select_bank:
			// 选择银行
			remindLayout.setVisibility(View.GONE);
			intent = new Intent();
			intent.setClass(this, SelectBankAcivity.class);
			// The request code 100 is not checked when the result arrives; any returned data is
			// treated as a bank choice.
			startActivityForResult(intent, 100);
			break;
		case R.id.edt_bank_no: // 银行卡
			if(((ClearEditText)v).isFocusable()) {
				remindLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.edt_mobile: // 手机号
			if(((ClearEditText)v).isFocusable()) {
				remindLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.edt_code: // 短信验证码
			if(((ClearEditText)v).isFocusable()) {
				remindLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_get_code: // 获取短信验证码
			sendSmsCode();
			break;
		case R.id.tv_trading_agreement: // 交易协议
			intent = new Intent();
			intent.putExtra("title", this.getString(R.string.fund_agreement));
			intent.putExtra("url", "http://app.service.example/files/business/doc/quickpay_agreement.pdf");
			intent.setClass(this,PdfActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_agree: // 协议选择
			// Tapping the agree text toggles the checkbox.
			if(protocolCheckBox.isChecked()) {
				protocolCheckBox.setChecked(false);
			} else {
				protocolCheckBox.setChecked(true);
			}
			break;
		case R.id.btn_next: // 下一步，短信验证
			submitAuth();
			break;
		}
	}
	protected void startCountDown() {	
		// The countdown lasts 60 000 ms with a tick every 1 000 ms, which gives 60 one-second
		// ticks.
		final int MILLISINFUTURE = 60*1000;
		final int COUNTDOWNINTERVAL = 1000;
		new SmsCountDownTimer(this, MILLISINFUTURE, COUNTDOWNINTERVAL).start();
	}

	private void sendSmsCode() {
		// With authCodeCheck false, the SMS code field may still be empty while asking for a code.
		if(validateInput(false)) {
			// 开始倒计时
			if(getCodeButton.isEnabled()) {
				startCountDown();
			}
			accountInfo.setBankAccount(bankAccount);
			accountInfo.setMobile(mobile);
			
			// 发送短信验证码
			netService.clearParams();
			netService.setHttpMethod("GET");
			netService.setParams("cert_type", accountInfo.getCertType() + "");
			netService.setParams("cert_no", accountInfo.getCertNo());
			netService.setParams("real_name", accountInfo.getRealName());
			netService.setParams("bank_no", accountInfo.getBankNo());
			netService.setParams("bank_account", accountInfo.getBankAccount());
			netService.setParams("mobile", accountInfo.getMobile());
			netService.setParams("busi_type", "1");
			netService.setUrl("https://app.service.example/account/authenticate");
			netService.loader(new SendSmsCallback(this));
		}
	}
	
	private void submitAuth() {
		if(validateInput(true)) {
			// 协议未选中时提示同意协议
			if(!protocolCheckBox.isChecked()) {
				remindLayout.setVisibility(View.VISIBLE);
				remindText.setVisibility(View.VISIBLE);
				remindText.setText("请同意星辰理财快捷支付直销业务协议");
				return;
			}
			accountInfo.setBankAccount(bankAccount);
			accountInfo.setMobile(mobile);
			
			loadingDialog.setMessage("加载中. .");
			loadingDialog.show();
			
			// 提交认证
			netService.clearParams();
			netService.setHttpMethod("GET");
			netService.setParams("cert_type", accountInfo.getCertType() + "");
			netService.setParams("cert_no", accountInfo.getCertNo());
			netService.setParams("real_name", accountInfo.getRealName());
			netService.setParams("bank_no", accountInfo.getBankNo());
			netService.setParams("bank_account", accountInfo.getBankAccount());
			netService.setParams("mobile", accountInfo.getMobile());
			netService.setParams("busi_type", "1");
			netService.setParams("authenticode", authCode);
			netService.setUrl("https://app.service.example/account/authenticate");
			netService.loader(new ContractCallback(this));
		}
	}

	/**
	 * Runs the checks in a fixed order and keeps only the first failure, because each later check
	 * needs isSuccess to still be true. For example, an empty card number plus a malformed mobile
	 * shows only bank_no_remind. authCodeCheck adds a check that the code is not empty; the code's
	 * content is not examined.
	 */
	private boolean validateInput(boolean authCodeCheck) {
		boolean isSuccess = true;
		String remindStr = "";
		bankAccount = bankNoEdit.getText().toString();
		mobile = mobileEdit.getText().toString();
		authCode = codeEdit.getText().toString();
		
		// 1.验证收集信息
		if(accountInfo == null || accountInfo.getBankNo() == null || accountInfo.getBankNo().equals("")) { // 银行卡
			remindStr = getString(R.string.bank_remind);
			isSuccess = false;
		}
		if(isSuccess && (bankAccount .equals("") || !CommonUtils.isBankCardNo(bankAccount))) { // 银行卡
			remindStr = getString(R.string.bank_no_remind);
			isSuccess = false;
		}
		if(isSuccess && (mobile.equals("") || !CommonUtils.isMobile(mobile))) { // 手机号
			remindStr = getString(R.string.mobile_remind);
			isSuccess = false;
		}
		if(authCodeCheck && isSuccess && authCode.equals("")) { // 短信验证码
			remindStr = getString(R.string.please_input_sms_code);
			isSuccess = false;
		}
		// The reminder row stays visible until a field gains focus or is clicked.
		if(!isSuccess) {
			remindLayout.setVisibility(View.VISIBLE);
			remindText.setVisibility(View.VISIBLE);
			remindText.setText(remindStr);
		}
		
		return isSuccess;
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without a data intent is ignored, whatever its result code.
        if (data == null) {
             return;
        }
        BankInfo bankInfo = new BankInfo();
        bankInfo = (BankInfo)data.getSerializableExtra("bank");
        
        // The chosen BankInfo goes to handler as message what 1, so the view update happens when
        // the handler processes it, not inside this call.
        Message message = new Message();
        message.what= 1;
        message.obj = bankInfo;
        handler.sendMessage(message);
    }
	
	/**
	  * 对选中事件进行处理
	  */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		((ClearEditText)view).setHasFoucs(hasFocus);
		// Gaining focus clears any validation reminder; losing focus leaves it as it is.
		if(hasFocus) {
			remindLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Each edit text goes through the same steps: save its input type, block the system soft
	 * keyboard, restore the type, show the custom keypad, then after 1000 ms run a runnable given
	 * this activity and the touched view. Returning false lets the EditText still handle the
	 * touch, so it gains focus and places the cursor.
	 */
	@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int currentApiVersion = Build.VERSION.SDK_INT;
		int inType;
		switch(view.getId()) {
		case R.id.edt_bank_no: // 银行卡
			inType = bankNoEdit.getInputType();
			if(currentApiVersion >= Build.VERSION_CODES.HONEYCOMB) {
				try {  
		            // setShowSoftInputOnFocus is looked up by reflection and called with false so
		            // focus does not open the system keyboard. Any reflection error is only
		            // printed.
		            Method setShowSoftInputOnFocus = EditText.class.getMethod(  
		                    "setShowSoftInputOnFocus", boolean.class);  
		            setShowSoftInputOnFocus.setAccessible(false);  
		            setShowSoftInputOnFocus.invoke(bankNoEdit, false);  
		        } catch (Exception e) {  
		            e.printStackTrace();  
		        }  
			}
			else // API 11以前
			{
				// 设置EditText的内容为不可编辑状态
				bankNoEdit.setInputType(InputType.TYPE_NULL); 
			}
			//还原光标操作  
			bankNoEdit.setInputType(inType); 
			// The keypad is rebuilt on every touch, even repeated touches on the same field, each
			// time replacing the previous popup.
			showInputPopup(bankNoEdit);
			// A new Handler posts the scroll one second later, on the thread that handles the
			// touch.
			new Handler().postDelayed(new ScrollToBankNoRunnable(this, view), 1000);
			break;
		case R.id.edt_mobile: // 手机号
			inType = mobileEdit.getInputType();
			if(currentApiVersion >= Build.VERSION_CODES.HONEYCOMB) {
				try {  
		            Method setShowSoftInputOnFocus = EditText.class.getMethod(  
		                    "setShowSoftInputOnFocus", boolean.class);  
		            setShowSoftInputOnFocus.setAccessible(false);  
		            setShowSoftInputOnFocus.invoke(mobileEdit, false);  
		        } catch (Exception e) {  
		            e.printStackTrace();           
		        } 
			}
			else // API 11以前
			{
				// 设置EditText的内容为不可编辑状态
				mobileEdit.setInputType(InputType.TYPE_NULL); 
			}
			//还原光标操作  
			mobileEdit.setInputType(inType); 
			showInputPopup(mobileEdit);
			new Handler().postDelayed(new ScrollToFocusRunnable(this, view), 1000);
			break;
		case R.id.edt_code: // 短信验证码
			inType = codeEdit.getInputType();
			if(currentApiVersion >= Build.VERSION_CODES.HONEYCOMB) {
				try {  
		            Method setShowSoftInputOnFocus = EditText.class.getMethod(  
		                    "setShowSoftInputOnFocus", boolean.class);  
		            setShowSoftInputOnFocus.setAccessible(false);  
		            setShowSoftInputOnFocus.invoke(codeEdit, false);  
		        } catch (Exception e) {  
		            e.printStackTrace();           
		        } 
			}
			else // API 11以前
			{
				// 设置EditText的内容为不可编辑状态
				codeEdit.setInputType(InputType.TYPE_NULL); 
			}
			//还原光标操作  
			codeEdit.setInputType(inType); 
			showInputPopup(codeEdit);
			new Handler().postDelayed(new ScrollToFieldRunnable(this, view), 1000);
			break;
		case R.id.tv_agree: // 协议
			break;
		}

		return false;
	}
	
	/**
	 * All three fields get the same popup, anchored on the sv_account view with fixed key order.
	 * Any other EditText only dismisses the old popup and leaves inputPopup pointing at it.
	 */
	@SuppressLint("NewApi") 
	private void showInputPopup(EditText editText) {
		if(inputPopup != null) {
			inputPopup.dismiss();
		}
		if(editText == bankNoEdit) { // 银行卡
			inputPopup = new KeyboardPopup(this, editText, findViewById(R.id.sv_account), true);
			inputPopup.setRandomKeys(false);
			inputPopup.show();
		} else if(editText == mobileEdit) { // 手机号
			inputPopup = new KeyboardPopup(this, editText, findViewById(R.id.sv_account), true);
			inputPopup.setRandomKeys(false);
			inputPopup.show();
		} else if(editText == codeEdit) { // 短信验证码
			inputPopup = new KeyboardPopup(this, editText, findViewById(R.id.sv_account), true);
			inputPopup.setRandomKeys(false);
			inputPopup.show();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean result = false;
		// Back closes an open keypad and consumes the key; only when none is showing does the key
		// go to the inherited handling.
		if(KeyEvent.KEYCODE_BACK == event.getKeyCode()){
			if ( isInputPopupShowing() ) {
				inputPopup.dismiss();
				inputPopup = null;
				result = true;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public boolean isInputPopupShowing() {
		// Returns false before any popup exists and after back has cleared it.
		return ((inputPopup != null) && inputPopup.isShowing());
	}
	
	/**
	 * Set up with the instance, before onCreate, so it is ready when onActivityResult posts to it.
	 */
	Handler handler = new PaymentMethodHandler(this);
	
	@Override
	public void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("RegisterSecond");
		AnalyticsAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("RegisterSecond");
		AnalyticsAgent.onPause(this);
	}


}
