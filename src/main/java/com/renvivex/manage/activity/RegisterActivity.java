/*
 * Collects the data for the first step of opening an account: real name, certificate type,
 * certificate number and agreement to the protocols. Tapping Next validates these in order (name,
 * then certificate, then checkbox) and shows only the first error in the remind banner. When all
 * checks pass, it copies the values into accountInfo and sends a GET identity check handled by
 * RegisterLoadListener. The certificate type is picked from a wheel in a bottom popup, and the
 * popup and validation share the 1-based certTypeIndex. While certType is 2, touching the number
 * field opens a custom number keyboard instead of the system one; the back key closes that
 * keyboard before it can leave the screen.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.analytics.tracking.AnalyticsAgent;
import com.renvivex.manage.R;
import com.renvivex.manage.app.AppApplication;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.AccountInfo;
import com.renvivex.manage.format.CommonUtils;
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

public class RegisterActivity extends BaseActivity implements
		View.OnFocusChangeListener, View.OnTouchListener {
	/**
	 * Filled just before the identity request, and the request parameters are then read back from
	 * it.
	 */
	AccountInfo accountInfo;
	private InputMethodManager inputMethodManager;

	private ImageView backButton;

	private TextView titleText;

	/* 证件类型选择 */
	private RelativeLayout certLayout;
	TextView certNameText;

	/* 姓名编辑框 */
	private EditText nameEdit;

	/* 证件号码编辑框 */
	ClearEditText credentialsEdit;

	/* 同意 */
	private TextView agreeText;

	/* 交易协议 */
	private TextView tradingAgreementText;

	/* 权益投资 */
	private TextView equityInvestmentText;

	/* 下一步 */
	private Button nextButton;

	/* 错误信息提醒 */
	private RelativeLayout remindLayout;
	private TextView remindText;

	/* 协议勾选 */
	private CheckBox protocolCheckBox;

	/* 提示 */
	ToastView toast;

	/* 提醒对话框 */
	RemindDialog remindDialog;

	/* 弹出框 */
	PopupWindow credentialsPopup;

	LoadingDialog loadingDialog;
	/* 网络请求 */
	private NetService netService;
	BackData backData;
	ScrollView accountScrollView;

	/* 键盘 */
	public KeyboardPopup keyboardPopup;

	/**
	 * Rebuilt each time the picker opens; tv_complete looks up the chosen name with certTypeIndex
	 * - 1.
	 */
	ArrayList<String> certTypeNames = new ArrayList<String>();

	/* 证件类型索引，从 1 开始 */
	int certTypeIndex = 1;

	/**
	 * Only the value 2 is tested in onTouch. The request sends certType - 2, so the value 2 is
	 * sent as "0".
	 */
	int certType = 2;

	Handler handler = new RegisterHandler(this);

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		StatusBarHelper.apply(this);

		initBaseData();
		initView();
		initData();
		initListener();
	}

	@Override
	public void initBaseData() {
		accountInfo = new AccountInfo();
		netService = NetService.getInstance();

		toast = ToastView.getInstance();
		loadingDialog = new LoadingDialog();
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		remindDialog = new RemindDialog();
	}

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.iv_back);

		titleText = (TextView) findViewById(R.id.tv_title);

		nextButton = (Button) findViewById(R.id.btn_next);

		certLayout = (RelativeLayout) findViewById(R.id.rlyt_cert);

		certNameText = (TextView) findViewById(R.id.tv_cert_name);

		nameEdit = (EditText) findViewById(R.id.edt_name);

		credentialsEdit = (ClearEditText) findViewById(R.id.edt_credentials_number);

		agreeText = (TextView) findViewById(R.id.tv_agree);

		tradingAgreementText = (TextView) findViewById(R.id.tv_trading_agreement);

		equityInvestmentText = (TextView) findViewById(R.id.tv_equity_investment);

		remindLayout = (RelativeLayout) findViewById(R.id.rlyt_remind);
		remindText = (TextView) findViewById(R.id.tv_remind);

		accountScrollView = (ScrollView) findViewById(R.id.sv_account);
		protocolCheckBox = (CheckBox) findViewById(R.id.chx_protocol);
	}

	@Override
	public void initData() {
		titleText.setText(getString(R.string.regiter_opened_account));
		certNameText.setText(getString(R.string.input_id_card));
		credentialsEdit.setHint(getString(R.string.input_id_remind_login));
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		certLayout.setOnClickListener(this);
		tradingAgreementText.setOnClickListener(this);
		equityInvestmentText.setOnClickListener(this);

		nameEdit.setOnFocusChangeListener(this);
		credentialsEdit.setOnFocusChangeListener(this);
		nameEdit.setOnClickListener(this);
		credentialsEdit.setOnClickListener(this);
		credentialsEdit.setOnTouchListener(this);

		agreeText.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rlyt_cert:
			// Hides the soft keyboard so it does not sit over the picker popup.
			inputMethodManager.hideSoftInputFromWindow(
					nameEdit.getWindowToken(), 0);
			showCertTypePicker(v);
			break;
		case R.id.edt_credentials_number:
			if (((ClearEditText) v).isFocusable()) {
				remindLayout.setVisibility(View.GONE);
			}
			break;

		case R.id.edt_name:
			if (((ClearEditText) v).isFocusable()) {
				remindLayout.setVisibility(View.GONE);
			}
			break;

		// The agree label toggles the checkbox, so tapping the text works like tapping the box.
		case R.id.tv_agree:
			if (protocolCheckBox.isChecked()) {
				protocolCheckBox.setChecked(false);
			} else {
				protocolCheckBox.setChecked(true);
			}
			break;

		case R.id.tv_trading_agreement:

			intent.putExtra("title", getString(R.string.trading_agreement));
			intent.putExtra("url", "https://app.company.example/files/business/doc/wsjywtxys.pdf");
			intent.setClass(RegisterActivity.this, PdfActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_equity_investment:
			intent.putExtra("title", getString(R.string.equity_investment));
			intent.putExtra("url", "https://app.company.example/files/business/doc/tzzqyxz.pdf");
			intent.setClass(RegisterActivity.this, PdfActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_next:
			inputMethodManager.hideSoftInputFromWindow(
					nameEdit.getWindowToken(), 0);
			String credentialsNumber = credentialsEdit.getText().toString();
			String name = nameEdit.getText().toString();

			if (!CommonUtils.isRealName(name)) {
				remindLayout.setVisibility(View.VISIBLE);
				remindText.setVisibility(View.VISIBLE);
				remindText.setText(getString(R.string.real_name_remind));
			} else if (validateCertNo(credentialsNumber).length() > 0) {
				remindLayout.setVisibility(View.VISIBLE);
				remindText.setVisibility(View.VISIBLE);
				remindText.setText(validateCertNo(credentialsNumber));
			} else if (!protocolCheckBox.isChecked()) {
				remindLayout.setVisibility(View.VISIBLE);
				remindText.setVisibility(View.VISIBLE);
				remindText.setText(getString(R.string.agre_remind));
			} else if (toast.showing) {

				toast.dismiss();
			} else {

				accountInfo.setCertType(certType);
				accountInfo.setCertNo(credentialsNumber);
				accountInfo.setRealName(name);

				// The loading dialog is shown before the request is queued.
				loadingDialog.setMessage(getString(R.string.loading));
				loadingDialog.show();
				netService.clearParams();
				netService.setParams("cert_type", (accountInfo.getCertType() - 2) + "");
				netService.setParams("cert_no", accountInfo.getCertNo());
				netService.setParams("real_name", accountInfo.getRealName());
				netService.setParams("busi_type", "0");
				netService.setHttpMethod("GET");
				netService.setUrl("https://app.company.example/service/checkidentity");
				netService.loader(new RegisterLoadListener(this));

			}

			break;
		case R.id.tv_cancel:
			if (credentialsPopup != null && credentialsPopup.isShowing()) {
				credentialsPopup.dismiss();
			}
			break;
		case R.id.tv_complete:
			if (credentialsPopup != null && credentialsPopup.isShowing()) {
				// certTypeIndex is 1-based, so an index of 2 selects the second name in
				// certTypeNames.
				certNameText.setText(certTypeNames.get(certTypeIndex - 1));
				credentialsEdit.setHint("请输入您的"
						+ certTypeNames.get(certTypeIndex - 1) + "号码");

				credentialsPopup.dismiss();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 验证证件号码
	 * 
	 * @param credentialsNumber 证件号码
	 * @return 错误提示，验证通过时为空字符串
	 */
	@SuppressLint("NewApi")
	private String validateCertNo(String credentialsNumber) {

		// An empty result means the number passed; any non-empty string is the message to show.
		String result = "";
		// Only the first picker entry, index 1, is checked with IdCardValidator; every other type
		// is only required to be non-empty.
		if (certTypeIndex == 1) {
			if (credentialsNumber.equals("")
					|| !IdCardValidator.isValid(credentialsNumber)) {
				result = getString(R.string.cert_remind);
			}
		}

		// An empty number under index 1 already has cert_remind, so this check is skipped. Under
		// index 3, for example, an empty number gets remind_cert_no.
		if (result.equals("") && credentialsNumber.equals("")) {
			result = getString(R.string.remind_cert_no);
		}

		return result;

	}

	@SuppressLint("NewApi")
	private void showCertTypePicker(View parent) {
		// The popup view is inflated with the application context, not the activity.
		View view = View.inflate(AppApplication.getContext(),
				R.layout.pop_credentials_select, null);

		WheelView credentialsWheel = (WheelView) view
				.findViewById(R.id.wv_credentials);
		TextView cancelText = (TextView) view.findViewById(R.id.tv_cancel);
		TextView completeText = (TextView) view.findViewById(R.id.tv_complete);

		cancelText.setOnClickListener(this);
		completeText.setOnClickListener(this);

		credentialsWheel.setOffset(1);
		// Seven names in a fixed order; a name's position plus one is the certTypeIndex that
		// stands for it.
		certTypeNames = new ArrayList<String>();
		certTypeNames.add(getString(R.string.input_id_card));
		certTypeNames.add(getString(R.string.passport));
		certTypeNames.add(getString(R.string.military_officer));
		certTypeNames.add(getString(R.string.card_soldiers));
		certTypeNames.add(getString(R.string.jing_guanzheng));
		certTypeNames.add(getString(R.string.hukou));
		certTypeNames.add(getString(R.string.civilian_card));
		credentialsWheel.setItems(certTypeNames);
		// Preselects the current choice, converting the 1-based index to the wheel's 0-based
		// position.
		credentialsWheel.setSeletion(certTypeIndex - 1);

		// A view keeps only one click listener, so these calls replace the ones that set this
		// activity on the two texts above.
		cancelText
				.setOnClickListener(new RegisterPopupCloseListener(this));
		completeText
				.setOnClickListener(new RegisterCertTypeClickListener(
						this, credentialsWheel));

		// Full screen width and 250 dp high, converted to pixels for the current display density.
		credentialsPopup = new PopupWindow(view, ScreenUtil.screenWidth,
				DensityUtil.dip2px(AppApplication.getContext(), 250.0F));
		// Focusable and outside-touchable, so a tap outside the popup can close it.
		credentialsPopup.setFocusable(true);
		credentialsPopup.setOutsideTouchable(true);

		ColorDrawable dw = new ColorDrawable(0x90000000);
		credentialsPopup.setBackgroundDrawable(dw);
		credentialsPopup.setAnimationStyle(R.style.popwin_anim_style);
		// Dims the activity window to 0.7 alpha while the popup is open.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.7f;
		getWindow().setAttributes(params);

		credentialsPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		credentialsPopup
				.setOnDismissListener(new RegisterPopupDismissListener(
						this));
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		((ClearEditText) v).setHasFoucs(hasFocus);
		// Gaining focus on either field hides any error banner left from an earlier Next tap.
		if (hasFocus) {
			remindLayout.setVisibility(View.GONE);
		}
	}

	@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		int sdkInt = Build.VERSION.SDK_INT;

		switch (v.getId()) {
		case R.id.edt_credentials_number:
			// 证件号码
			if (certType == 2) {
				inputMethodManager.hideSoftInputFromWindow(
						nameEdit.getWindowToken(), 0);

				// The input type is saved because the pre-Honeycomb path clears it to TYPE_NULL to
				// suppress the system keyboard; it is restored below.
				int inputType = credentialsEdit.getInputType();
				if (sdkInt >= Build.VERSION_CODES.HONEYCOMB) {
					try {
						// On API 11 and above, setShowSoftInputOnFocus(false) is called by
						// reflection to stop the system keyboard from opening on focus. A failure
						// is only printed, and the custom keyboard is still shown.
						Method method = EditText.class.getMethod(
								"setShowSoftInputOnFocus", boolean.class);
						method.setAccessible(false);
						method.invoke(credentialsEdit, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					credentialsEdit.setInputType(InputType.TYPE_NULL);
				}

				credentialsEdit.setInputType(inputType);

				showNumberKeyboard(credentialsEdit);
				// Posts RegisterScrollRunnable for the touched view to run after 1000 ms.
				new Handler().postDelayed(new RegisterScrollRunnable(
						this, v), 1000);
			} else {
				// Other certificate types get a plain-text field and the system keyboard, forced
				// open.
				credentialsEdit.setInputType(InputType.TYPE_CLASS_TEXT);
				inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
			}
			break;
		default:
			break;
		}
		// Returning false leaves the touch unconsumed, so the EditText still handles focus, cursor
		// placement and clicks.
		return false;
	}

	@SuppressLint("NewApi")
	private void showNumberKeyboard(EditText et) {
		// Any open keyboard popup is dismissed first so that only one is ever shown.
		if (keyboardPopup != null) {
			keyboardPopup.dismiss();
		}
		if (et == credentialsEdit) {
			// The keyboard is anchored to the account scroll view, with random key order turned
			// off.
			keyboardPopup = new KeyboardPopup(this, et, findViewById(R.id.sv_account), true);
			keyboardPopup.setRandomKeys(false);
			keyboardPopup.setKeyboardType(2);
			keyboardPopup.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {

			// 隐藏键盘
			if (isKeyboardShowing()) {
				keyboardPopup.dismiss();
				keyboardPopup = null;
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public boolean isKeyboardShowing() {
		if (keyboardPopup != null && keyboardPopup.isShowing()) {
			return true;
		}
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are paired under the same "RegisterFirst" name in onResume and
		// onPause.
		AnalyticsAgent.pageStart("RegisterFirst");
		AnalyticsAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.pageEnd("RegisterFirst");
		AnalyticsAgent.onPause(this);
	}

}
