/*
 * Password login screen: the user picks a credential type, enters an account number and password,
 * and both are checked locally before they are encrypted into one payload and posted. Two fields
 * hold the chosen type together: selectedIndex is the picker position (0 for none, 1 to 8 for
 * wheel rows) and certType is the code sent to the server, and applyCertType converts the first
 * into the second. onCreate runs initBaseData, initView, initData and initListener in that order.
 * The login path runs onClick, then validateAccount and the password check, then
 * checkSessionAndLogin, which calls doLogin or first fetches the RSA key. Touching a field hides
 * the system keyboard and shows a KeyboardPopup instead.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.google.gson.Gson;
import com.renvivex.manage.R;
import com.renvivex.manage.app.AppApplication;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.AccountInfo;
import com.renvivex.manage.bean.LoginData;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.format.DensityUtil;
import com.renvivex.manage.format.IdCardValidator;
import com.renvivex.manage.format.RsaKeyManager;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.storage.SharedPrefs;
import com.renvivex.manage.ui.ClearEditText;
import com.renvivex.manage.ui.KeyboardPopup;
import com.renvivex.manage.ui.LoadingDialog;
import com.renvivex.manage.ui.RemindDialog;
import com.renvivex.manage.ui.ScreenUtil;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.ui.ToastView;
import com.renvivex.manage.ui.WheelView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/** 
* 类说明:账号密码登录页面
*/
public class LoginPwdAcivity extends BaseActivity implements View.OnFocusChangeListener,View.OnTouchListener{
	private InputMethodManager inputMethodManager;
	private ImageView backImage;//返回按钮
	private TextView titleText;//标题名称
	
	//header
	private LinearLayout headerLayout;//头部布局
	private ImageView userHeaderImage;//用户头像
	private RelativeLayout credentialsLayout;//证件选择布局
	private TextView idCardLabel;//证件类型名称
	private ClearEditText accountNumberEdit;//账号
	private RelativeLayout remindLayout;//提示布局
	private TextView remindText;//提示信息
	private ClearEditText pwdEdit;//密码输入框
	Button loginButton;//登陆按钮
	private Button openAccountButton;//开户按钮
	private TextView forgetPwdText;//忘记密码
	ScrollView accountScrollView;//滚动视图
	public KeyboardPopup keyboardPopup;//数字键盘

	/**
	 * Starts empty and is filled from the account field only when the login button is clicked;
	 * encryptLoginInfo reads it from here.
	 */
	String accountNumber = "";
	/**
	 * Null until the first login click; encryptLoginInfo reads the value captured at that click.
	 */
	String password;
	
	RemindDialog dialog;
	LoadingDialog loadingDialog;
	ToastView toast;
	private NetService netService;
	PopupWindow credentialsPopup;

	/**
	 * Rebuilt every time the picker opens; position i holds the label for selectedIndex i + 1.
	 */
	ArrayList<String> credentialItems = new ArrayList<String>();
	/**
	 * Stays null when no user info is stored or the stored JSON fails to parse; initData restores
	 * the type label only when this is non-null.
	 */
	LoginData.UserInfo userInfo = null;
	ImageLoader imageLoader;
	boolean isJump = false;
	
	/**
	 * 0 means no type chosen. Values 1 to 8 give certType through applyCertType: 1 gives -1
	 * (phone), 2 gives 0 (ID card), 3 gives 1, 4 gives 2, 5 gives 3, 6 gives 7, 7 gives 5 and 8
	 * gives 8.
	 */
	int selectedIndex = 0;
	/**
	 * -2 means none is set. Otherwise it is sent as cert_type and also starts the encrypted
	 * payload.
	 */
	int certType;
	/**
	 * When the caller asked for a result, both back paths set result code 3 before the screen
	 * closes.
	 */
	boolean needResult;

	Handler handler = new LoginHandler(this);
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_pwd);
		StatusBarHelper.apply(this);
		// initData writes to views, so initView must run before it, and it reads the userInfo
		// parsed here; listeners are attached last, once every view exists.
		initBaseData();
		initView();
		initData();
		initListener();
	}
	
	@Override
	public void initBaseData() {
		// SharedPrefs.get returns an Object that is cast to String; the "" default means nothing
		// is stored.
		String userInfoStr = (String) SharedPrefs.get("com.renvivex.manage.userInfo","");
		imageLoader = ImageLoader.getInstance();
		isJump = getIntent().getBooleanExtra("isJump", false);
		needResult = getIntent().getBooleanExtra("result", false);
		if(!userInfoStr.equals("")){
			try {
				// A parse failure is swallowed, so userInfo stays null and the screen opens with
				// no restored type label.
				userInfo = new Gson().fromJson(userInfoStr, LoginData.UserInfo.class);
			} catch (Exception e) {
			}
			
		}
		selectedIndex = 0;
		// Reset to the "none" sentinel; initData may then overwrite it from saved preferences.
		certType = -2;
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		netService = NetService.getInstance();
		loadingDialog = new LoadingDialog();
		toast = ToastView.getInstance();
		
		String pwdStr = (String) SharedPrefs.get("com.renvivex.manage.gesturePwd", "");
		boolean needPwd = (Boolean) SharedPrefs.get("com.manage.needGesturePwdLogin", false);
		// The gesture screen starts only when a gesture password is stored and the gesture-login
		// flag is true; this activity keeps setting up underneath it.
		if(!pwdStr.equals("") ){
			if(needPwd){
				startActivity(new Intent(this, HasGestureActivity.class));
			}
		}
	}

	@Override
	public void initView() {
		backImage = (ImageView) findViewById(R.id.iv_back);
		titleText = (TextView) findViewById(R.id.tv_title);
	
		
		backImage = (ImageView) findViewById(R.id.iv_back);
		titleText = (TextView) findViewById(R.id.tv_title);
		
		headerLayout = (LinearLayout) findViewById(R.id.llyt_header);
		userHeaderImage = (ImageView) findViewById(R.id.iv_user_header);
		credentialsLayout = (RelativeLayout) findViewById(R.id.rlyt_selecet_credentials);
		idCardLabel = (TextView) findViewById(R.id.tv_id_card);
		accountNumberEdit = (ClearEditText) findViewById(R.id.edt_account_number);
		remindLayout = (RelativeLayout) findViewById(R.id.rlyt_remind);
		remindText = (TextView) findViewById(R.id.tv_remind);
		pwdEdit = (ClearEditText) findViewById(R.id.edt_pwd);
		loginButton = (Button) findViewById(R.id.btn_login);
		openAccountButton = (Button) findViewById(R.id.btn_opened_account);
		forgetPwdText = (TextView) findViewById(R.id.tv_forget_pwd);
		accountScrollView = (ScrollView) findViewById(R.id.sv_account);
	}

	@Override
	public void initData() {
		titleText.setText(getString(R.string.login));
		
		try {
			String certTypeStr = (String) SharedPrefs.get("com.manamge.credType", "-2");
			// The stored type is read as a string and then parsed. A value that is not a number
			// throws NumberFormatException, which the outer catch takes, so nothing is restored.
			int certTypes = Integer.parseInt((String) SharedPrefs.get("com.manamge.credType", "-2"));
			String account = (String) SharedPrefs.get("com.manamge.cred", "");
			// Account and type are restored only as a pair. For example, a stored type "0" with a
			// non-empty account fills the field and sets certType to 0.
			if(certTypes != -2 && !account.equals("")){
				accountNumberEdit.setText(account);
				certType = certTypes;
			}
			
			// Without userInfo, certType can be restored while selectedIndex stays 0. The label
			// then keeps its default and validateAccount still asks for a type.
			if(userInfo != null){
				
				// This is the reverse of the mapping in applyCertType, and the two must stay in
				// step. The length cap is 11 for a phone number, 18 for an ID card and 100 for
				// other credentials.
				if(certType == -1){
					selectedIndex = 1;
					idCardLabel.setText(getString(R.string.phone_number));
					accountNumberEdit.setHint(getString(R.string.input_mobile_remind_login));
					accountNumberEdit.setMaxLen(11);
					
				}else if(certType == 0 ){
					selectedIndex = 2;
					idCardLabel.setText(getString(R.string.input_id_card));
					accountNumberEdit.setHint(getString(R.string.input_id_remind_login));
					accountNumberEdit.setMaxLen(18);
					
				}else if(certType == 1) {
					selectedIndex = 3;
					idCardLabel.setText(getString(R.string.passport));
					accountNumberEdit.setHint(getString(R.string.input_account_passport));
					accountNumberEdit.setMaxLen(100);
					
				}else if (certType == 2){
					selectedIndex = 4;
					idCardLabel.setText(getString(R.string.military_officer));
					accountNumberEdit.setHint(getString(R.string.input_account_officer));
					accountNumberEdit.setMaxLen(100);
					
				}else if(certType == 3){
					selectedIndex = 5;
					idCardLabel.setText(getString(R.string.card_soldiers));
					accountNumberEdit.setHint(getString(R.string.input_account_soldier));
					accountNumberEdit.setMaxLen(100);
					
				}else if(certType == 7){
					selectedIndex = 6;
					idCardLabel.setText(getString(R.string.jing_guanzheng));
					accountNumberEdit.setHint(getString(R.string.input_account_jingguan));
					accountNumberEdit.setMaxLen(100);
					
				}else if(certType == 5){
					selectedIndex = 7;
					idCardLabel.setText(getString(R.string.hukou));
					accountNumberEdit.setHint(getString(R.string.input_account_hukou));
					accountNumberEdit.setMaxLen(100);
					
				}else if(certType == 8){
					selectedIndex = 8;
					idCardLabel.setText(getString(R.string.civilian_card));
					accountNumberEdit.setHint(getString(R.string.input_account_wenzhi));
					accountNumberEdit.setMaxLen(100);
					
				}
				
			}
		} catch (Exception e) {
			e.getMessage();
		}
	}
		

	@Override
	public void initListener() {
		backImage.setOnClickListener(this);
		headerLayout.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		openAccountButton.setOnClickListener(this);
		credentialsLayout.setOnClickListener(this);
		forgetPwdText.setOnClickListener(this);
		// Both edit fields send focus changes to onFocusChange and touches to onTouch, which swaps
		// the system keyboard for the custom one.
		pwdEdit.setOnFocusChangeListener(this);
		accountNumberEdit.setOnFocusChangeListener(this);
		pwdEdit.setOnFocusChangeListener(this);
		pwdEdit.setOnTouchListener(this);
		accountNumberEdit.setOnTouchListener(this);
	
	}

	@Override
	public void onClick(View v) {
		// One intent is shared by the cases that navigate; the other cases ignore it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_back:
			if(needResult)
				setResult(3); 
			finish();
			break;
		case R.id.rlyt_selecet_credentials:
			// The hint and the soft keyboard are hidden first so neither covers the type picker
			// that opens from the bottom.
			remindLayout.setVisibility(View.GONE);
			inputMethodManager.hideSoftInputFromWindow(accountNumberEdit.getWindowToken(), 0);
			showCredentialsPopup(v);
			break;
		case R.id.tv_forget_pwd://忘记密码
			intent.setClass(this,ForgetPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.llyt_header:
			inputMethodManager.hideSoftInputFromWindow(accountNumberEdit.getWindowToken(), 0);
			break;
		case R.id.btn_login:
			accountNumber = accountNumberEdit.getText().toString();
			password = pwdEdit.getText().toString();
			// The account is checked before the password, and only the first failure is shown;
			// returning here means no network request is made. validateAccount is called again to
			// get the same message.
			if(validateAccount(accountNumber).length() > 0){
				remindLayout.setVisibility(View.VISIBLE);
				remindText.setVisibility(View.VISIBLE);
				remindText.setText(validateAccount(accountNumber));
				return;
			}
			// Only runs after the account passes. It shows the password hint and stops when
			// CommonUtils rejects the password.
			if(!CommonUtils.isValidPassword(password)){
				remindLayout.setVisibility(View.VISIBLE);
				remindText.setVisibility(View.VISIBLE);
				remindText.setText(getString(R.string.input_pwd_login));
				return;
			}
			
			checkSessionAndLogin();
			break;
		case R.id.btn_opened_account://开户按钮
			intent.setClass(this, RegisterActivity.class);
			// Request code 0. onActivityResult acts on result code 8 only and does not check the
			// request code.
			startActivityForResult(intent,0);
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 8 carries an AccountInfo under "userInfo". Its cert type is taken directly
		// as the picker index, so applyCertType maps it on; a value outside 0 to 8 leaves certType
		// and the label as they were.
		if(resultCode == 8){
			AccountInfo accountInfo = (AccountInfo) data.getSerializableExtra("userInfo");
			selectedIndex = accountInfo.getCertType();
			applyCertType();
			accountNumberEdit.setText(accountInfo.getCertNo());
			
			// After registration the account is filled in, so the user is asked for the 6-digit
			// password and the password field is cleared.
			remindLayout.setVisibility(View.VISIBLE);
			remindText.setVisibility(View.VISIBLE);
			remindText.setText("请输入6位数字密码");
			pwdEdit.setText("");
		}
	}
	
	/*登录前检查加密参数是否已获取，已获取直接登录，否则先获取再登录*/
	private void checkSessionAndLogin() {
		// The loading dialog appears before either branch. In doLogin it is dismissed only when
		// encryption fails.
		loadingDialog.setMessage(getString(R.string.loading));
		loadingDialog.show();
		RsaKeyManager keyManager = RsaKeyManager.getInstance();
		// The key counts as present only when both exponent and modulus are non-null and
		// non-empty; otherwise the key is fetched first and PublicKeyCallback is handed this
		// activity.
		if (keyManager.getExponent() != null && keyManager.getModulus() != null
				&& !(keyManager.getExponent().equals("")) && !(keyManager.getModulus().equals(""))) {
			doLogin();
		} else {
			keyManager.fetchPublicKey(new PublicKeyCallback(this));
		}
	}
	
	/*密码加密登录*/
	final void doLogin() {
		// An empty string is the only signal from encryptLoginInfo that encryption failed.
		String accountInfo = encryptLoginInfo();
		if (accountInfo.equals("")) {	// 公钥不可用, 不发请求
			loadingDialog.dismiss();
			toast.setIcon(R.drawable.ic_toast_error);
			toast.show(getString(R.string.network_failure));
			return;
		}
		// The button is made unclickable before the request starts, so repeated taps cannot send
		// duplicate logins.
		loginButton.setClickable(false);	// 禁止连续点击
		final String url = "https://api.example/account/login";
		// NetService is a shared instance, so the parameters from any earlier request are cleared
		// first. Parameters, method and URL must all be set before loader starts the request.
		netService.clearParams();
		netService.setParams("account_info", accountInfo);
		// String concatenation turns the code into text, for example -1 becomes "-1".
		netService.setParams("cert_type", certType+"");
	    netService.setHttpMethod("POST");
	    netService.setUrl(url);
		netService.loader(new LoginResponseCallback(this));
	}
	
	private String encryptLoginInfo() {
		String account = this.accountNumber;
		String pass = this.password;
		String deviceInfo = CommonUtils.getDeviceId();
		String time = String.valueOf(CommonUtils.getTimestamp());
		// Fields are joined with "|" in the order type, account, password, device, time, for
		// example "0|A123|pw|dev|ts".
		String plainInfo = certType + "|" + account + "|" + pass + "|" + deviceInfo + "|" + time;
		String accountInfo = "";
		try {
			// The plain text is encrypted as UTF-8 bytes. A null result or any exception leaves
			// accountInfo as "", which doLogin treats as failure.
			String encrypted = RsaKeyManager.getInstance().encrypt(plainInfo.getBytes("UTF-8"));
			if (encrypted != null) {
				accountInfo = encrypted;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return accountInfo;
	}
	
	@SuppressLint("NewApi")
	private String validateAccount(String account ){
		// An empty result means the account is valid; any other result is the message to show.
		String mess = "";
		// Index 0 means no type was picked, so a type must be chosen before any account check.
		if(selectedIndex == 0){
			mess ="请选择证件类型";
		}else if (selectedIndex == 1) {
			// Only phone (1) and ID card (2) are checked for format; indexes 3 to 8 only need to
			// be non-empty, and any other index passes.
			if(account.equals("") || !CommonUtils.isMobile(account)){
				mess = getString(R.string.mobile_remind);
			}
		}else if(selectedIndex == 2){
			if(account.equals("") || !IdCardValidator.isValid(account)){
				mess = getString(R.string.cert_remind);
			}
		}else if(selectedIndex == 3){
			if(account.equals("")){
				mess = getString(R.string.remind_cert_no);
			}
		}else if(selectedIndex == 4){
			if(account.equals("")){
				mess = getString(R.string.remind_cert_no);
			}
		}else if(selectedIndex == 5){
			if(account.equals("")){
				mess = getString(R.string.remind_cert_no);
			}
		}else if(selectedIndex == 6){
			if(account.equals("")){
				mess = getString(R.string.remind_cert_no);
			}
		}else if(selectedIndex == 7){
			if(account.equals("")){
				mess = getString(R.string.remind_cert_no);
			}
		}else if(selectedIndex == 8){
			if(account.equals("")){
				mess = getString(R.string.remind_cert_no);
			}
		}
		return mess;
	}
	
	/**
	 * 展示证件类型弹窗
	 */
	@SuppressLint("NewApi")
	private void showCredentialsPopup(View v) {
		View popupView = View.inflate(AppApplication.getContext(), R.layout.pop_credentials_select, null);
		WheelView wheel = (WheelView) popupView.findViewById(R.id.wv_credentials);
		TextView cancelText = (TextView) popupView.findViewById(R.id.tv_cancel);
		TextView completeText = (TextView) popupView.findViewById(R.id.tv_complete);
		// The wheel gets offset 1 before its items are set.
		wheel.setOffset(1);
		// The order of this list fixes the mapping: wheel row r stands for selectedIndex r + 1.
		credentialItems = new ArrayList<String>();
		credentialItems.add(getString(R.string.phone_number));
		credentialItems.add(getString(R.string.input_id_card));
		credentialItems.add(getString(R.string.passport));
		credentialItems.add(getString(R.string.military_officer));
		credentialItems.add(getString(R.string.card_soldiers));
		credentialItems.add(getString(R.string.jing_guanzheng));
		credentialItems.add(getString(R.string.hukou));
		credentialItems.add(getString(R.string.civilian_card));
		wheel.setItems(credentialItems);
		// The wheel opens on the current type. For example, passport (index 3) selects row 2.
		wheel.setSeletion(selectedIndex - 1);
		cancelText.setOnClickListener(new CredentialsCancelListener(this));
		// The complete listener gets the wheel so it can read the chosen row when the user
		// confirms.
		completeText.setOnClickListener(new CredentialsCompleteListener(this, wheel));
		// The popup spans the screen width and is 250 dp tall, converted to pixels for this
		// device.
		credentialsPopup = new PopupWindow(popupView,ScreenUtil.screenWidth, DensityUtil.dip2px(AppApplication.getContext(), 250.0F));
		credentialsPopup.setFocusable(true);
		credentialsPopup.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		credentialsPopup.setBackgroundDrawable(dw);

		// 设置背景色
		WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
		// The activity window is dimmed to half opacity while the popup is open.
		layoutParams.alpha = 0.5f;
		this.getWindow().setAttributes(layoutParams);
		credentialsPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		// CredentialsDismissListener is attached after the popup is shown and gets this activity
		// when the popup closes.
		credentialsPopup.setOnDismissListener(new CredentialsDismissListener(this));
	}
	
	@SuppressLint("NewApi")
	public void applyCertType(){
		// Converts the picker position into the server code and updates the label, hint and length
		// cap to match.
		if(selectedIndex == 1){
			certType = -1;
			idCardLabel.setText(getString(R.string.phone_number));
			accountNumberEdit.setHint(getString(R.string.input_mobile_remind_login));
			accountNumberEdit.setMaxLen(11);
		}else if(selectedIndex == 2 ){
			certType = 0;
			idCardLabel.setText(getString(R.string.input_id_card));
			accountNumberEdit.setHint(getString(R.string.input_id_remind_login));
			accountNumberEdit.setMaxLen(18);
		}else if(selectedIndex == 3) {
			certType = 1;
			idCardLabel.setText(getString(R.string.passport));
			accountNumberEdit.setHint(getString(R.string.input_account_passport));
			accountNumberEdit.setMaxLen(100);
		}else if (selectedIndex == 4){
			certType = 2;
			idCardLabel.setText(getString(R.string.military_officer));
			accountNumberEdit.setHint(getString(R.string.input_account_officer));
			accountNumberEdit.setMaxLen(100);
		}else if(selectedIndex == 5){
			certType = 3;
			idCardLabel.setText(getString(R.string.card_soldiers));
			accountNumberEdit.setHint(getString(R.string.input_account_soldier));
			accountNumberEdit.setMaxLen(100);
		}else if(selectedIndex == 6){
			certType = 7;
			idCardLabel.setText(getString(R.string.jing_guanzheng));
			accountNumberEdit.setHint(getString(R.string.input_account_jingguan));
			accountNumberEdit.setMaxLen(100);
		}else if(selectedIndex == 7){
			certType = 5;
			idCardLabel.setText(getString(R.string.hukou));
			accountNumberEdit.setHint(getString(R.string.input_account_hukou));
			accountNumberEdit.setMaxLen(100);
		}else if (selectedIndex == 8) {
			certType = 8;
			idCardLabel.setText(getString(R.string.civilian_card));
			accountNumberEdit.setHint(getString(R.string.input_account_wenzhi));
			accountNumberEdit.setMaxLen(100);
		}else if(selectedIndex == 0){
			certType = -1;
			idCardLabel.setText(getString(R.string.phone_number));
			accountNumberEdit.setHint(getString(R.string.input_mobile_remind_login));
			accountNumberEdit.setMaxLen(11);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		((ClearEditText)v).setHasFoucs(hasFocus);
		if(hasFocus){
			// Any field gaining focus hides the validation hint from a previous attempt.
			remindLayout.setVisibility(View.GONE);
		}else{
			// When the account field loses focus with no type chosen, the type is guessed from the
			// text. A valid mobile number becomes index 1 / code -1, and a valid ID card becomes
			// index 2 / code 0. Anything else leaves both unchanged, and the hint text is not
			// updated on this path.
			if(v.getId() == R.id.edt_account_number && selectedIndex == 0){
				String accountNumber = accountNumberEdit.getText().toString();
				if(accountNumber != null && !accountNumber.equals("")){
					if(CommonUtils.isMobile(accountNumber)){
						selectedIndex = 1;
						certType = -1;
						idCardLabel.setText(getString(R.string.phone_number));
						accountNumberEdit.setMaxLen(11);
					}else if(IdCardValidator.isValid(accountNumber)){
						selectedIndex = 2;
						certType = 0;
						idCardLabel.setText(getString(R.string.input_id_card));
						accountNumberEdit.setMaxLen(18);
					}
				}
			}
		}
	}
	@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		int sdkInt = Build.VERSION.SDK_INT;
		switch (v.getId()) {
		case R.id.edt_account_number:
			// Only phone (-1) and ID card (0) accounts use the custom keyboard; other types get a
			// plain-text system keyboard further down.
			if(certType == -1 || certType == 0){
				inputMethodManager.hideSoftInputFromWindow(accountNumberEdit.getWindowToken(), 0);
				// The input type is saved so it can be restored after the system keyboard is
				// suppressed.
				int inType = accountNumberEdit.getInputType();
				if (sdkInt >= Build.VERSION_CODES.HONEYCOMB) {
					Class<EditText> cls = EditText.class;
					Method setShowSoftInputOnFocus;
					try {
						// On API 11 and up, setShowSoftInputOnFocus(false) is called through
						// reflection so focus does not open the system keyboard; older versions
						// clear the input type instead.
						setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
						setShowSoftInputOnFocus.setAccessible(false);
						setShowSoftInputOnFocus.invoke(accountNumberEdit, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					accountNumberEdit.setInputType(InputType.TYPE_NULL);
				}
				accountNumberEdit.setInputType(inType);
				showKeyboardPopup(accountNumberEdit);
				// After 1000 ms, AccountScrollRunnable runs with the touched field, once the
				// custom keyboard has been shown.
				new Handler().postDelayed(new AccountScrollRunnable(this, v), 1000);
			}else{
				accountNumberEdit.setInputType(InputType.TYPE_CLASS_TEXT);
				inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
			}
			
			break;
		case R.id.edt_pwd:
			// The password field always uses the custom keyboard, whatever the credential type.
			inputMethodManager.hideSoftInputFromWindow(accountNumberEdit.getWindowToken(), 0);
			int inType = pwdEdit.getInputType();
			if (sdkInt >= Build.VERSION_CODES.HONEYCOMB) {
				Class<EditText> cls = EditText.class;
				Method setShowSoftInputOnFocus;
				try {
					setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
					setShowSoftInputOnFocus.setAccessible(false);
					setShowSoftInputOnFocus.invoke(pwdEdit, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				pwdEdit.setInputType(InputType.TYPE_NULL);
			}
			pwdEdit.setInputType(inType);
			showKeyboardPopup(pwdEdit);
			new Handler().postDelayed(new PwdScrollRunnable(this, v), 1000);
			break;
		default:
			break;
		}
		// Returning false lets the field handle the touch as usual, so it still gets focus and a
		// cursor.
		return false;
	}
	
	@SuppressLint("NewApi")
	private void showKeyboardPopup(EditText editText) {
		// Only one keyboard popup exists at a time, so the previous one is dismissed first.
		if(keyboardPopup != null){
			keyboardPopup.dismiss();
		}
		 
		  if (editText == pwdEdit) {
			  keyboardPopup = new KeyboardPopup(this, editText, findViewById(R.id.sv_account), true);
			  keyboardPopup.show();
		   }else if (editText == accountNumberEdit) {
			   if (certType == -1) {
				   keyboardPopup = new KeyboardPopup(this, editText, findViewById(R.id.sv_account), true);
				   // Account keyboards keep their keys in fixed order; the ID card keyboard also
				   // uses type 2. For other types no new popup is made and the field keeps the
				   // dismissed one.
				   keyboardPopup.setRandomKeys(false);
				   keyboardPopup.show();
			   } else if (certType == 0) {
				   keyboardPopup = new KeyboardPopup(this, editText, findViewById(R.id.sv_account), true);
				   keyboardPopup.setRandomKeys(false);
				   keyboardPopup.setKeyboardType(2);
				   keyboardPopup.show();
			
			   }
		   }
		 }
	
	
	/**
	 * 如果有数字键盘弹出esc键先使数字隐藏
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// 处理有键盘时的esc键
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			// When the custom keyboard is showing, Back only closes it and is consumed with a
			// return of true; the screen stays open.
			if (isKeyboardPopupShowing()) { 
				keyboardPopup.dismiss();
				keyboardPopup = null;
			} else {
				if(needResult)
					setResult(3); 
				// With no keyboard showing, Back falls through to the default handling after
				// result 3 is set if the caller asked for it.
				ret = super.onKeyDown(keyCode, event);
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	public boolean isKeyboardPopupShowing() {
		// Returns false both when no popup was made and when the last one was dismissed.
		return keyboardPopup != null && keyboardPopup.isShowing();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// The page start here is paired with the page end in onPause under the same name,
		// "AccountLogin".
		AnalyticsAgent.onPageStart("AccountLogin");   
		AnalyticsAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("AccountLogin");   
		AnalyticsAgent.onPause(this);
	};

}
