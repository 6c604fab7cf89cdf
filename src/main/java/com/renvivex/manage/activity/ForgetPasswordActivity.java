/*
 * First step of password recovery: it collects the real name, credential type and number, checks
 * them locally and then sends them to an identity-check endpoint. The type comes from a bottom
 * popup wheel of seven entries, and the server reply goes to ForgetPasswordLoadListener. Two type
 * fields are kept. credentialType starts at 1 and drives validation and the wheel's starting row.
 * certType starts at 0, is what gets sent, and decides whether the number field uses the custom
 * KeyboardPopup or the system keyboard. BACK closes an open custom keyboard before it can close
 * the screen.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvivex.manage.R;
import com.renvivex.manage.app.AppApplication;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.AccountInfo;
import com.renvivex.manage.format.DensityUtil;
import com.renvivex.manage.format.IdCardValidator;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.ui.ClearEditText;
import com.renvivex.manage.ui.KeyboardPopup;
import com.renvivex.manage.ui.LoadingDialog;
import com.renvivex.manage.ui.RemindDialog;
import com.renvivex.manage.ui.ScreenUtil;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.ui.ToastView;
import com.renvivex.manage.ui.WheelView;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 忘记密码的主界面
 */
public class ForgetPasswordActivity extends BaseActivity implements
		View.OnFocusChangeListener, View.OnTouchListener {

	/**
	 * Row that opens the credential-type picker when tapped.
	 */
	private RelativeLayout credentialsSelector;
	/**
	 * 真实姓名输入框
	 */
	private EditText realNameInput;
	/**
	 * 证件号输入框
	 */
	ClearEditText credentialsInput;
	/**
	 * 输入错误时候的提醒视图
	 */
	private RelativeLayout remindLayout;
	/**
	 * 输入错误时候的提醒文字
	 */
	private TextView remindView;
	/**
	 * 点击开始验证时进入到加载图标
	 */
	LoadingDialog loadingDialog;
	/**
	 * 网络服务
	 */
	private NetService netService;

	/**
	 * 证件号码输入框的自定义键盘
	 */
	public KeyboardPopup credentialsPopup;
	/**
	 * 证件类型选择弹窗
	 */
	PopupWindow popupWindow;
	/**
	 * 身份验证提交的信息
	 */
	AccountInfo accountInfo;
	/**
	 * 页面标题
	 */
	private TextView titleView;
	/**
	 * 位于最顶部的返回标记
	 */
	private ImageView backView;
	/**
	 * 提交的证件类型标识
	 */
	int certType;
	/**
	 * 获取文本信息的滚动视图
	 */
	ScrollView accountScroll;
	/**
	 * 下一步按钮
	 */
	private Button nextButton;
	/**
	 * 证件种类的主体视图
	 */
	TextView certNameView;

	/**
	 * Toast
	 */
	ToastView toast;
	RemindDialog customDialog;
	BackData backData;
	/**
	 * 输入法控制器
	 */
	private InputMethodManager inputMethodManager;
	/**
	 * 证件类型选择列表的数据
	 */
	ArrayList<String> credentialTypes = new ArrayList<String>();
	/**
	 * 所选中的证件类型
	 */
	int credentialType = 1;
	
	/**
	 * Handed this activity when the field is initialised.
	 */
	Handler messageHandler = new ForgetPasswordMessageHandler(this);
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		StatusBarHelper.apply(this);
		// Views must be found in initView before initListener attaches to them. initBaseData has
		// no view dependencies, so it can run first.
		initBaseData();
		initView();
		initData();
		initListener();
	}

	@Override
	public void initBaseData() {
		accountInfo = new AccountInfo();
		netService = NetService.getInstance();
		loadingDialog = new LoadingDialog();
		toast = ToastView.getInstance();
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Starting at 0 means the first touch on the number field opens the custom keyboard.
		certType = 0;
	}

	@Override
	public void initView() {
		backView = (ImageView) this.findViewById(R.id.iv_back); // 顶部向左返回式图片
		titleView = (TextView) this.findViewById(R.id.tv_title); // 标题视图
		realNameInput = (EditText) this.findViewById(R.id.edt_real_name); // 真实姓名输入框
		credentialsInput = (ClearEditText) this.findViewById(R.id.edt_credentials_number); // 证件号输入框
		nextButton = (Button) this.findViewById(R.id.btn_next); // 验证按钮
		remindLayout = (RelativeLayout) this.findViewById(R.id.rlyt_remind); // 输入错误时候的提示布局
		remindView = (TextView) this.findViewById(R.id.tv_remind);
		credentialsSelector = (RelativeLayout) this
				.findViewById(R.id.rlyt_selecet_credentials); // 证件种类布局(点击可选择)
		certNameView = (TextView) this.findViewById(R.id.tv_cert_name);
		accountScroll = (ScrollView) this.findViewById(R.id.sv_account);

	}

	@Override
	public void initData() {
		titleView.setText(getString(R.string.forget_pwd_title));
		credentialsInput.setHint(getString(R.string.input_id_remind_login));
	}

	@Override
	public void initListener() {
		backView.setOnClickListener(this); // 返回设置点击事件
		nextButton.setOnClickListener(this); // 验证按钮点击事件
		credentialsSelector.setOnClickListener(this); // 证件种类选择
		// onFocusChange casts every view it gets to ClearEditText, so both fields registered here
		// must be that type in the layout.
		realNameInput.setOnFocusChangeListener(this); // 真实姓名获取焦点监听
		credentialsInput.setOnFocusChangeListener(this); // 证件号获取焦点监听
		credentialsInput.setOnTouchListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.rlyt_selecet_credentials:
			// 点击证件种类标签后的可选框
			// 把错误提醒给设置为不可见
			remindLayout.setVisibility(View.GONE);
			// Hides the system keyboard so it does not cover the bottom popup.
			inputMethodManager.hideSoftInputFromWindow(credentialsInput.getWindowToken(), 0);
			showCredentialsPicker(view);
			break;
		case R.id.btn_next:
			// 点击验证后开始验证
			submitIdentity();
			break;
		default:
			break;
		}

	}

	/**
	 * 弹出证件类型选择列表
	 */
	@SuppressLint("NewApi")
	private void showCredentialsPicker(View view) {
		View v = View.inflate(AppApplication.getContext(), R.layout.pop_credentials_select, null);
		WheelView wheelView = (WheelView) v.findViewById(R.id.wv_credentials);
		TextView cancelView = (TextView) v.findViewById(R.id.tv_cancel); // 关闭按钮
		TextView completeView = (TextView) v.findViewById(R.id.tv_complete); // 完成按钮
		wheelView.setOffset(1);
		// Rebuilt on every opening. Wheel index i matches credentialType i+1, so the default
		// credentialType 1 selects index 0, the ID-card entry.
		credentialTypes = new ArrayList<String>();
		credentialTypes.add(getString(R.string.input_id_card));
		credentialTypes.add(getString(R.string.passport));
		credentialTypes.add(getString(R.string.military_officer));
		credentialTypes.add(getString(R.string.card_soldiers));
		credentialTypes.add(getString(R.string.jing_guanzheng));
		credentialTypes.add(getString(R.string.hukou));
		credentialTypes.add(getString(R.string.civilian_card));
		wheelView.setItems(credentialTypes);
		wheelView.setSeletion(credentialType - 1);

		cancelView.setOnClickListener(new ForgetPasswordPopupCloseListener(this));
		completeView.setOnClickListener(new IdTypeSelectListener(this, wheelView));

		// Full screen width, with a height of 250dp converted to pixels for the current density.
		popupWindow = new PopupWindow(v, ScreenUtil.screenWidth, DensityUtil.dip2px(
				AppApplication.getContext(), 250.0F)); // 主要是通过这个来控制弹窗的显示高度
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		ColorDrawable colorDrawable = new ColorDrawable(0xB0000000); // 半透明背景色
		popupWindow.setBackgroundDrawable(colorDrawable);
		// Dims the activity window to half opacity while the popup is up.
		// ForgetPasswordPopupDismissListener is attached below for the dismiss event.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		popupWindow.setOnDismissListener(new ForgetPasswordPopupDismissListener(this));
	}

	/**
	 * 验证信息是否正确，正确开始验证，错误相应提示
	 */
	private void submitIdentity() {
		inputMethodManager.hideSoftInputFromWindow(realNameInput.getWindowToken(), 0);
		String cardNo = credentialsInput.getText().toString();
		String certName = realNameInput.getText().toString();

		// 如果输入的信息不正确,给予错误提示
		if (certName.equals("")) {
			remindLayout.setVisibility(View.VISIBLE);
			remindView.setVisibility(View.VISIBLE);
			remindView.setText(getString(R.string.real_name_remind));
			return;
		} else if (validateCredentials(cardNo).length() > 0) {
			remindLayout.setVisibility(View.VISIBLE);
			remindView.setVisibility(View.VISIBLE);
			remindView.setText(validateCredentials(cardNo));
			return;
		}
		// 如果输入的信息正确，开始验证
		accountInfo.setCertType(certType);
		accountInfo.setCertNo(cardNo);
		accountInfo.setRealName(certName);

		loadingDialog.setMessage(getString(R.string.loading));
		loadingDialog.show();

		// Clears parameters left on the shared service, then sets exactly four. cert_type is sent
		// as a decimal string, so 0 becomes "0", and busi_type is always "1".
		netService.clearParams();
		netService.setParams("cert_type", new StringBuilder().append(accountInfo.getCertType()).toString());
		netService.setParams("cert_no", accountInfo.getCertNo());
		netService.setParams("real_name", accountInfo.getRealName());
		netService.setParams("busi_type", "1");
		netService.setHttpMethod("GET");
		netService.setUrl("https://api.example/service/checkidentity");
		// The reply is handled by the listener, which is handed this activity. The loading dialog
		// shown above stays open until something dismisses it.
		netService.loader(new ForgetPasswordLoadListener(this));

	}

	/**
	 * 根据所选证件类型校验证件号码，返回错误提示，无错误时返回空串
	 */
	@SuppressLint("NewApi")
	private String validateCredentials(String cardNo) {
		String errorMessage = "";
		// Type 1, the ID card the screen starts with, is also checked with IdCardValidator. Types
		// 2–7 only reject empty input. Any other value returns the empty string, so the number passes.
		if (credentialType == 1) {
			if (cardNo.equals("")
					|| !IdCardValidator.isValid(cardNo)) {
				errorMessage = getString(R.string.cert_remind);
			}
		} else if (credentialType == 2) {
			if (cardNo.equals("")) {
				errorMessage = "请输入正确的证件号码";
			}
		} else if (credentialType == 3) {
			if (cardNo.equals("")) {
				errorMessage = "请输入正确的证件号码";
			}
		} else if (credentialType == 4) {
			if (cardNo.equals("")) {
				errorMessage = "请输入正确的证件号码";
			}
		} else if (credentialType == 5) {
			if (cardNo.equals("")) {
				errorMessage = "请输入正确的证件号码";
			}
		} else if (credentialType == 6) {
			if (cardNo.equals("")) {
				errorMessage = "请输入正确的证件号码";
			}
		} else if (credentialType == 7) {
			if (cardNo.equals("")) {
				errorMessage = "请输入正确的证件号码";
			}
		}
		return errorMessage;
	}

	/**
	 * 输入框获取焦点的时候，错误提示要消失
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Keeps the field's clear-button state in line with its focus. Errors are hidden only when
		// a field gains focus, not when it loses it.
		ClearEditText et = (ClearEditText) v;
		et.setHasFoucs(hasFocus);
		if (hasFocus) {
			remindLayout.setVisibility(View.GONE);
		}

	}

	@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		int sdkInt = Build.VERSION.SDK_INT;
		switch (v.getId()) {
		case R.id.edt_credentials_number: {
			// certType 0 uses the custom keyboard; any other value uses the system keyboard.
			if (certType == 0) {
				// 屏蔽系统软键盘，改用自定义证件键盘
				inputMethodManager.hideSoftInputFromWindow(realNameInput.getWindowToken(), 0);
				int backType = credentialsInput.getInputType();

				if (sdkInt >= Build.VERSION_CODES.HONEYCOMB) {
					try {
						// Calls the method by reflection. If lookup or the call throws, the
						// exception is only printed and the custom keyboard is still shown.
						Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
						setShowSoftInputOnFocus.setAccessible(false);
						setShowSoftInputOnFocus.invoke(credentialsInput, false);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else {
					credentialsInput.setInputType(InputType.TYPE_NULL);
				}
				credentialsInput.setInputType(backType);

				showCredentialsPopup(credentialsInput);
				// 延迟处理，避免输入框被键盘挡住
				Handler handler = new Handler();
				// Runs ScrollToViewRunnable for the touched view after one second on a handler
				// created on this thread.
				handler.postDelayed(new ScrollToViewRunnable(this, v), 1000);
			} else {
				// Other types switch to plain text input and force the system keyboard open.
				credentialsInput.setInputType(InputType.TYPE_CLASS_TEXT);
				inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
			}
			break;
		}
		default:
			break;
		}
		// Returning false leaves the touch to the field itself, so focus and cursor still work.
		return false;
	}

	/**
	 * 关闭已显示的自定义键盘，并为证件号输入框弹出新的自定义键盘
	 **/
	@SuppressLint("NewApi")
	private void showCredentialsPopup(EditText writeAbleView) {
		// Any open keyboard is dismissed first, so at most one custom keyboard is showing. Only
		// the number field gets a new one.
		if (credentialsPopup != null) {
			credentialsPopup.dismiss();
		}
		if (writeAbleView == credentialsInput) {
			credentialsPopup = new KeyboardPopup(this, writeAbleView,
					findViewById(R.id.sv_account), true); // 把证件输入框传递过来，并构造参数
			// A fixed, non-random key layout of keyboard type 2, placed over the account scroll
			// view.
			credentialsPopup.setRandomKeys(false);
			credentialsPopup.setKeyboardType(2);
			credentialsPopup.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// If the custom keyboard is open, BACK only closes it and consumes the event, and the next
		// BACK goes to the activity.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			if (isPopupShowing()) {
				credentialsPopup.dismiss();
				// Clearing the reference makes isPopupShowing return false until the field is
				// touched again.
				credentialsPopup = null;
				flag = true;
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Returns false when no keyboard has been created yet, and true only when one exists and is
	 * currently showing.
	 */
	public boolean isPopupShowing() { // 自定义证件键盘是否正在显示
		boolean flag = false;
		if (credentialsPopup != null) {
			if (credentialsPopup.isShowing()) {
				flag = true;
			}
		}
		return flag;
	}

}
