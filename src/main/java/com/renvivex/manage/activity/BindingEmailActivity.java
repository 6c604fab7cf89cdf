/*
 * Lets the user bind an email address, or replace the bound one, and picks the mode from whether
 * an emailAddress extra was passed in. onCreate runs initBaseData, initView, initData and
 * initListener in that order, so the mode and the saved user info are known before initData sets
 * the labels and shows or hides the new-email row. Pressing the bind button calls submitBinding,
 * which checks the inputs, fills newEmail and sends a GET request carrying it through the
 * NetService instance, with BindingEmailLoadListener receiving the result. Focus changes, clicks
 * on either input and failed checks all toggle the same reminder row.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.storage.SharedPrefs;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.ui.ClearEditText;
import com.renvivex.manage.ui.LoadingDialog;
import com.renvivex.manage.ui.ToastView;
import com.renvivex.manage.format.CommonUtils;

/**
 * Implements the focus listener so both inputs can report focus to their ClearEditText and hide
 * the reminder; clicks reach onClick because initListener registers this activity as the click
 * listener.
 */
public class BindingEmailActivity extends BaseActivity implements
		View.OnFocusChangeListener {
	private ImageView backIcon;
	private TextView titleText;
	private EditText oldEmailInput;
	private TextView oldEmailLabel;
	private LinearLayout newEmailLayout;
	private EditText newEmailInput;
	private Button bindButton;
	private NetService netService;
	LoadingDialog loadingDialog;
	/**
	 * Built during field initialisation with this activity, so it already exists before onCreate
	 * runs.
	 */
	Handler handler = new BindingEmailHandler(this);
	private RelativeLayout remindLayout;
	private TextView remindText;
	private InputMethodManager inputMethodManager;
	/**
	 * 原始邮箱
	 */
	private String oldEmail;
	/**
	 * 新邮箱
	 */
	String newEmail;
	/**
	 * 原始邮箱地址
	 */
	private String emailAddress;
	private ToastView toast;
	/**
	 * Parsed from the saved login JSON in initBaseData; it stays null when nothing is saved or
	 * parsing throws, and change mode compares the old address with its email.
	 */
	LoginData.UserInfo userInfo;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding);
		StatusBarHelper.apply(this);
		initBaseData();
		initView();
		initData();
		initListener();
	}

	/**
	 * 点击输入框以外的区域时隐藏软键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a press starts the keyboard check; the focus is read before dispatch, so it is the
		// field that was focused before this touch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (shouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			// After the keyboard is hidden the press still goes through normal dispatch, so the
			// touched view still receives it.
			return super.dispatchTouchEvent(ev);
		}
		// Other actions go to the window first and fall back to onTouchEvent when no view consumes
		// them.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch lies strictly outside
	 * its window bounds. Example: a field at left 40, top 200, 300 wide and 80 high covers x 40 to
	 * 340 and y 200 to 280; a press at (100, 300) is below it, so the keyboard is hidden. A touch
	 * exactly on an edge counts as outside.
	 */
	public boolean shouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	public void initBaseData() {
		toast = ToastView.getInstance();
		netService = NetService.getInstance();
		loadingDialog = new LoadingDialog();
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		Intent intent = getIntent();
		// A non-empty emailAddress switches the screen into change mode; null or empty means a
		// first binding.
		emailAddress = intent.getStringExtra("emailAddress");
		String userInfoStr = (String) SharedPrefs.get("com.renvivex.manage.userInfo", "");
		// Parse failures are caught and ignored, which leaves userInfo null.
		if (!userInfoStr.equals("")) {
			try {
				Gson gson = new Gson();
				userInfo = gson.fromJson(userInfoStr, LoginData.UserInfo.class);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void initView() {
		backIcon = (ImageView) findViewById(R.id.iv_back);
		titleText = (TextView) findViewById(R.id.tv_title);
		oldEmailInput = (EditText) findViewById(R.id.edt_email);
		oldEmailLabel = (TextView) findViewById(R.id.tv_old_email);
		newEmailLayout = (LinearLayout) findViewById(R.id.llyt_new_email);
		newEmailInput = (EditText) findViewById(R.id.edt_new_email);
		bindButton = (Button) findViewById(R.id.btn_binding_email);
		remindLayout = (RelativeLayout) findViewById(R.id.rlyt_remind);
		remindText = (TextView) findViewById(R.id.tv_remind);
	}

	@Override
	public void initData() {
		// Change mode shows the new-email row and relabels the first field as the old address; the
		// literal title set after the resource title is the one that shows.
		if (emailAddress != null && !emailAddress.equals("")) {
			titleText.setText(getString(R.string.bound_email));
			oldEmailLabel.setText(getString(R.string.old_email));
			newEmailLayout.setVisibility(View.VISIBLE);
			titleText.setText("修改邮箱");
			bindButton.setText("绑定");
		} else {
			titleText.setText(getString(R.string.bound_email));
			newEmailLayout.setVisibility(View.GONE);
			oldEmailLabel.setText(getString(R.string.email_address));
			bindButton.setText(getString(R.string.binding_email));
		}
	}

	@Override
	public void initListener() {
		backIcon.setOnClickListener(this);
		bindButton.setOnClickListener(this);
		oldEmailInput.setOnClickListener(this);
		oldEmailInput.setOnFocusChangeListener(this);
		newEmailInput.setOnClickListener(this);
		newEmailInput.setOnFocusChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.edt_email:
			// Both inputs are cast to ClearEditText, so the layout must use that type for them; a
			// click on a focusable field hides the reminder.
			if (((ClearEditText) v).isFocusable()) {
				remindLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.edt_new_email:
			if (((ClearEditText) v).isFocusable()) {
				remindLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_binding_email:
			submitBinding();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交绑定申请
	 */
	private void submitBinding() {
		// 更改绑定邮箱
		if (emailAddress != null && !emailAddress.equals("")) {
			// Change mode: the old address must be a valid email and must equal the email in the
			// saved user info before the new address is checked.
			oldEmail = oldEmailInput.getText().toString();
			if (oldEmail.equals("") || !CommonUtils.isEmail(oldEmail)) {
				remindLayout.setVisibility(View.VISIBLE);
				remindText.setText("请输入正确的原始邮箱地址");
				toast.setIcon(R.drawable.ic_toast_remind);
				toast.show("请输入正确的原始邮箱地址");
				return;
			} else {
				if (!oldEmail.equals(userInfo.getEmail())) {
					remindLayout.setVisibility(View.VISIBLE);
					remindText.setText("请输入正确的原始邮箱地址");
					toast.setIcon(R.drawable.ic_toast_remind);
					toast.show("请输入正确的原始邮箱地址");
					return;
				}
			}
			if (emailAddress != null && !emailAddress.equals("")) {
				newEmail = newEmailInput.getText().toString();
				// The new address must be valid and differ from the old one; each failure shows
				// the reminder row and a toast with the same text, then returns before any
				// request.
				if (newEmail.equals("") || !CommonUtils.isEmail(newEmail)) {
					remindLayout.setVisibility(View.VISIBLE);
					remindText.setText("请输入正确的新邮箱地址");
					toast.setIcon(R.drawable.ic_toast_remind);
					toast.show("请输入正确的新邮箱地址");
					return;
				}else if(newEmail.equals(oldEmail))
				{
					remindLayout.setVisibility(View.VISIBLE);
					remindText.setText("原始邮箱和新邮箱不能相同");
					toast.setIcon(R.drawable.ic_toast_remind);
					toast.show("原始邮箱和新邮箱不能相同");
					return;
				}
			} else {
				newEmail = oldEmail;
			}
		} else { // 绑定邮箱
			// Bind mode has one field, so its text is both checked and sent by copying it into
			// newEmail.
			oldEmail = oldEmailInput.getText().toString();
			if (oldEmail.equals("") || !CommonUtils.isEmail(oldEmail)) {
				remindLayout.setVisibility(View.VISIBLE);
				remindText.setText("请输入正确的邮箱地址");
				toast.setIcon(R.drawable.ic_toast_remind);
				toast.show("请输入正确的邮箱地址");
				return;
			} else {
				newEmail = oldEmail;
			}
		}
		// Reached only when every check passes; the loading dialog opens before the request and
		// the listener gets this activity to handle the reply.
		loadingDialog.setMessage(getString(R.string.loading));
		loadingDialog.show();
		// NetService comes from getInstance, so params left by an earlier request are cleared
		// before the email is added.
		netService.clearParams();
		netService.setHttpMethod("GET");
		netService.setParams("email", newEmail);
		netService.setUrl("https://api.service.example/account/setemail");
		netService.loader(new BindingEmailLoadListener(this));
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		((ClearEditText) v).setHasFoucs(hasFocus);
		// Gaining focus hides the reminder; losing focus leaves it as it is.
		if (hasFocus) {
			remindLayout.setVisibility(View.GONE);
		}
	}
}
