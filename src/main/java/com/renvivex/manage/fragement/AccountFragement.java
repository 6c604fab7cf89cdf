/*
 * Builds one of two screens, chosen by MainActivity.currentTab: tab 0 is a login form with a
 * credential-type picker and an in-app keyboard, and tab 1 is an account summary with four menu
 * entries. createView binds the views for one tab, initViews wires their listeners, and initData
 * fills them from the user JSON cached in SharedPrefs, so these must run in that order under the
 * same tab value. A login tap passes through validateAccount and then ensureCredentialsAndLogin.
 * That method fetches an RSA public key if none is loaded, and otherwise calls submitLogin, which
 * encrypts a pipe-joined string from buildLoginParams and posts it through NetService.
 * credentialIndex (picker position plus one) and certType (the code sent to the server) are kept
 * in step by updateCredentialHint, the handler, initData and onFocusChange.
 */
package com.renvivex.manage.fragement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.google.gson.Gson;
import com.renvivex.manage.R;
import com.renvivex.manage.activity.AccountSettingActivity;
import com.renvivex.manage.activity.AssetsListActivity;
import com.renvivex.manage.activity.ForgetPasswordActivity;
import com.renvivex.manage.activity.MainActivity;
import com.renvivex.manage.activity.MyBankCardActivity;
import com.renvivex.manage.activity.MyDealingShipActivity;
import com.renvivex.manage.activity.RegisterActivity;
import com.renvivex.manage.app.AppApplication;
import com.renvivex.manage.base.BaseFragment;
import com.renvivex.manage.bean.AccountInfo;
import com.renvivex.manage.bean.LoginData.UserInfo;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.storage.SharedPrefs;
import com.renvivex.manage.ui.ClearEditText;
import com.renvivex.manage.ui.KeyboardPopup;
import com.renvivex.manage.ui.LoadingDialog;
import com.renvivex.manage.ui.RemindDialog;
import com.renvivex.manage.ui.ScreenUtil;
import com.renvivex.manage.ui.ToastView;
import com.renvivex.manage.ui.WheelView;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.format.DensityUtil;
import com.renvivex.manage.format.IdCardValidator;
import com.renvivex.manage.format.RsaKeyManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 账户信息界面，登录和显示用户信息
 */
public class AccountFragement extends BaseFragment implements OnFocusChangeListener, OnTouchListener {

	/**
	 * submitLogin makes this unclickable before sending the request, so a second tap cannot start
	 * another login while one is pending.
	 */
	Button loginButton;
	private Button openAccountButton;
	private TextView forgetPwdText;
	
	private ImageView avatarView;//头像
	private TextView userNameView;//用户姓名
	private TextView accountNumberView;//用户手机号
	private TextView financeTypeView;//风险承受类型

	/**
	 * 用户界面元素定义
	 */
	private ImageView questionIcon;
	/**
	 * userLayout, balanceLayout, balanceText and profitText are bound only when createView runs
	 * with currentTab 1, and stay null on the login tab.
	 */
	private LinearLayout userLayout;
	private LinearLayout balanceLayout;
	private TextView balanceText;
	private TextView profitText;
	LinearLayout bottomLayout;

	/**
	 * 登录界面的元素
	 */
	private ImageView backIcon;
	private TextView titleText;
	private LinearLayout headerLayout;
	private ImageView userHeaderIcon;
	private RelativeLayout credentialsLayout;
	private TextView idCardLabel;
	/**
	 * Its maximum length follows the credential type: 11 for a phone number, 18 for an ID card,
	 * 100 for every other document.
	 */
	private ClearEditText accountEdit;
	/**
	 * Error area: shown when validation fails or after registration, and hidden when a field gains
	 * focus or the picker opens.
	 */
	private RelativeLayout remindLayout;
	private TextView remindText;
	private ClearEditText pwdEdit;
	/**
	 * onTouch scrolls this one second after showing the in-app keyboard, so the touched field
	 * stays visible above the popup.
	 */
	ScrollView scrollView;

	
	/**
	 * Set only on the login tab; onClick, onTouch and onFocusChange use it only for views that
	 * exist on that tab.
	 */
	private InputMethodManager inputMethodManager;
	private NetService netService;//网络请求服务
	/**
	 * Holds the shared KeyboardPopup in its dialog field, so only one in-app keyboard exists at a
	 * time across the activity.
	 */
	MainActivity mainActivity;
	
	RemindDialog reminderDialog;//账户提醒弹框界面

	LoadingDialog loadingDialog;//加载等待信息
	ToastView toast;

	ImageLoader imageLoader;//加载图片信息

	/**
	 * Recreated on every showCredentialPicker call; the cancel and confirm handlers dismiss
	 * whichever instance is current.
	 */
	PopupWindow credentialPopup;//弹框信息显示界面

	/**
	 * Wheel labels, rebuilt each time the picker opens; list position p corresponds to
	 * credentialIndex p + 1.
	 */
	ArrayList<String> credentialTypes=new ArrayList<String>();

	@SuppressWarnings("deprecation")
	@SuppressLint({ "InflateParams", "NewApi" })
	@Override
	public View createView(LayoutInflater layoutInflater) {
		// If currentTab is neither 0 nor 1, no branch runs, null is returned and no view field is
		// bound.
		mainActivity=(MainActivity)getActivity();
		View view = null;
		//通过 不同的选项卡选择不同的视图界面
		if (MainActivity.currentTab == 0) {
			// Inflated without a parent, so any layout params on the root element of the layout
			// are not applied.
			view = layoutInflater.inflate(R.layout.fragement_login, null);
			//登录主个人信息和注册界面
			
			backIcon = (ImageView) view.findViewById(R.id.iv_back);
			titleText = (TextView) view.findViewById(R.id.tv_title);
			headerLayout = (LinearLayout) view
					.findViewById(R.id.llyt_header);
			userHeaderIcon = (ImageView) view
					.findViewById(R.id.iv_user_header);
			credentialsLayout = (RelativeLayout) view
					.findViewById(R.id.rlyt_selecet_credentials);
			idCardLabel = (TextView) view.findViewById(R.id.tv_id_card);
			accountEdit = (ClearEditText) view
					.findViewById(R.id.edt_account_number);
			remindLayout=(RelativeLayout)view.findViewById(R.id.rlyt_remind);
			remindText = (TextView) view.findViewById(R.id.tv_remind);
			pwdEdit = (ClearEditText) view.findViewById(R.id.edt_pwd);
			scrollView=(ScrollView)view.findViewById(R.id.sv_account);
			loginButton = (Button) view
					.findViewById(R.id.btn_login);
			openAccountButton = (Button) view
					.findViewById(R.id.btn_opened_account);
			forgetPwdText = (TextView) view
					.findViewById(R.id.tv_forget_pwd);
		} else if (MainActivity.currentTab == 1) {
			view = layoutInflater.inflate(R.layout.fragement_account, null);
			//查看用户账户信息界面
			avatarView = (ImageView) view.findViewById(R.id.iv_heeder);
			userNameView = (TextView) view.findViewById(R.id.iv_user_name);
			accountNumberView = (TextView) view
					.findViewById(R.id.tv_account_number);
			financeTypeView = (TextView) view.findViewById(R.id.tv_finaces_type);

			userLayout = (LinearLayout) view.findViewById(R.id.llyt_user);
			balanceLayout = (LinearLayout) view.findViewById(R.id.llyt_balance);
			balanceText = (TextView) view.findViewById(R.id.tv_balance);
			profitText = (TextView) view.findViewById(R.id.tv_profit);

			bottomLayout = (LinearLayout) view.findViewById(R.id.llyt_bottom);
			questionIcon=(ImageView)view.findViewById(R.id.iv_question);
		}
		return view;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void initViews() {
		// 点击事件
		if (MainActivity.currentTab == 0) {
			// Each branch uses only the views that createView bound for the same tab, so
			// currentTab must not change between the two calls.
			headerLayout.setOnClickListener(this);
			loginButton.setOnClickListener(this);
			openAccountButton.setOnClickListener(this);
			credentialsLayout.setOnClickListener(this);
			forgetPwdText.setOnClickListener(this);
			pwdEdit.setOnFocusChangeListener(this);
			accountEdit.setOnFocusChangeListener(this);
			// Touch listeners show the in-app keyboard; onTouch returns false, so the EditText
			// still handles the touch itself and takes focus.
			pwdEdit.setOnTouchListener(this);
			accountEdit.setOnTouchListener(this);
		} else if (MainActivity.currentTab == 1) {
			//点击余额界面会跳转到资产列表的界面
			balanceLayout.setOnClickListener(this);
			//点击个人信息可进入到更改账户设置的界面
			userLayout.setOnClickListener(this);
			//点击问号弹出提示框
			questionIcon.setOnClickListener(this);
		}
	}

	/**
	 * Values used here: -2 means nothing stored, -1 phone, 0 ID card, 1 passport, 2 military
	 * officer, 3 soldier, 7 police, 5 household register, 8 civilian staff. It is sent as
	 * cert_type and is also the first field of the encrypted login string.
	 */
	int certType;//用于账户登录的账户类型，
	@SuppressLint("NewApi")
	@Override
	public void initData(Bundle bundle) {
		// 读取缓存的用户信息，适配登录界面，用户信息界面
		String userInfoString = (String) SharedPrefs
				.get("com.renvivex.manage.userInfo", "");
		// Taken before the tab branches because the tab-1 avatar load below needs it.
		imageLoader = ImageLoader.getInstance();
		if (!userInfoString.equals("")) {
			// If the cached JSON does not parse, the exception is ignored and userInfo keeps its
			// previous value, null on first use.
			try {
				userInfo = new Gson()
						.fromJson(userInfoString, UserInfo.class);
			} catch (Exception e) {
			}
		}
		if (MainActivity.currentTab == 0) {
			// Starts the login form with no type chosen and no stored code, before the saved
			// credential is read.
			credentialIndex = 0;
			certType = -2;
			inputMethodManager = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			netService = NetService.getInstance();
			loadingDialog = new LoadingDialog();
			toast=ToastView.getInstance();
			
			backIcon.setVisibility(View.GONE);
			titleText.setText(getString(R.string.login));
           //读取上次登录使用的证件类型和号码
			try {
				// The type is stored as a string. The default "-2" means no earlier login, and a
				// non-numeric value throws, so the catch skips all prefilling.
				int ctype = Integer.parseInt((String) SharedPrefs
						.get("com.manamge.credType", "-2"));
				String cert = (String) SharedPrefs.get(
						"com.manamge.cred", "");
				// The number is prefilled only when both the stored type and the stored number are
				// present.
				if (!(ctype == -2) && !cert.equals("")) {
					accountEdit.setText(cert);
					certType = ctype;
				}
				// The label, hint and length switch only when cached user info exists. Without it
				// the number is prefilled and certType is set, but credentialIndex stays 0, so
				// validateAccount still asks for a type unless onFocusChange infers one.
				if (userInfo != null) {
					// Inverse of updateCredentialHint's mapping: for example, certType 7 (police)
					// gives credentialIndex 6. Codes outside the listed values leave
					// credentialIndex at 0.
					if (certType == -1) {
						credentialIndex = 1;
						idCardLabel.setText(getString(R.string.phone_number));
						accountEdit
								.setHint(getString(R.string.input_mobile_remind_login));
						accountEdit.setMaxLen(11);
					} else if (certType == 0) {
						credentialIndex = 2;
						idCardLabel.setText(getString(R.string.input_id_card));
						accountEdit
								.setHint(getString(R.string.input_id_remind_login));
						accountEdit.setMaxLen(18);
					} else if (certType == 1) {
						credentialIndex = 3;
						idCardLabel
								.setText(getString(R.string.passport));
						accountEdit
								.setHint(getString(R.string.input_account_passport));
						accountEdit.setMaxLen(100);
					} else if (certType == 2) {
						credentialIndex = 4;
						idCardLabel.setText(getString(R.string.military_officer));
						accountEdit
								.setHint(getString(R.string.input_account_officer));
						accountEdit.setMaxLen(100);
					} else if (certType == 3) {
						credentialIndex = 5;
						idCardLabel.setText(getString(R.string.card_soldiers));
						accountEdit
								.setHint(getString(R.string.input_account_soldier));
						accountEdit.setMaxLen(100);
					} else if (certType == 7) {
						credentialIndex = 6;
						idCardLabel.setText(getString(R.string.jing_guanzheng));
						accountEdit
								.setHint(getString(R.string.input_account_jingguan));
						accountEdit.setMaxLen(100);
					} else if (certType == 5) {
						credentialIndex = 7;
						idCardLabel.setText(getString(R.string.hukou));
						accountEdit
								.setHint(getString(R.string.input_account_hukou));
						accountEdit.setMaxLen(100);
					} else if (certType == 8) {
						credentialIndex = 8;
						idCardLabel.setText(getString(R.string.civilian_card));
						accountEdit
								.setHint(getString(R.string.input_account_wenzhi));
						accountEdit.setMaxLen(100);
					}
				}
			} catch (Exception e) {
			}
		} else if (MainActivity.currentTab == 1) {
			// 显示用户信息
			try {
				if (userInfo != null) {
					userNameView.setText(userInfo.getReal_name());
					accountNumberView.setText(userInfo.getMobile());
					// Integer.valueOf throws on a non-numeric risk type, and the catch then skips
					// the balance, profit and avatar that follow.
					financeTypeView
							.setText("(" + CommonUtils.getRiskTypeName(Integer
									.valueOf(userInfo.getRisk_type())) + "型)");

					// The pattern always gives two decimals and at least one integer digit, with
					// no grouping: 1234.5 becomes "1234.50" and 0.5 becomes "0.50".
					DecimalFormat decimalFormat = new DecimalFormat("##0.00");
					String moneyString = decimalFormat.format(userInfo
							.getUser_account().getTotal_asset());
					String profitString = decimalFormat.format(userInfo
							.getUser_account().getInves_profit_loss());
					balanceText.setText(moneyString);
					profitText.setText(profitString);
					//头像定义
					if (userInfo.getAvatar() != null) {
						DisplayImageOptions defaultDisplayImageOptions;
						// The stub, empty-URI and failure images are all the default user icon,
						// and results are cached in memory and on disk.
						defaultDisplayImageOptions = new DisplayImageOptions.Builder()
								.showStubImage(R.drawable.ic_user)
								.showImageForEmptyUri(R.drawable.ic_user)
								.showImageOnFail(R.drawable.ic_user)
								.cacheInMemory(true)
								.cacheOnDisc(true)
								.build();
						imageLoader.displayImage(userInfo.getAvatar(),
								avatarView, defaultDisplayImageOptions);
					} else {
						avatarView.setImageResource(R.drawable.ic_user);
					}
				}
			} catch (Exception e) {
			}
			//选择内部账户各种选项
			//四个元素添加各种设置内容
			if (menuItems.size() == 0) {
				AccountMenuItem settingItem = new AccountMenuItem();
				settingItem.setId(0);
				settingItem.setIconRes(R.drawable.ic_account_setting);
				settingItem.setTitleRes(R.string.account_setting);
				menuItems.add(settingItem);

				AccountMenuItem assetsItem = new AccountMenuItem();
				assetsItem.setId(1);
				assetsItem.setIconRes(R.drawable.ic_accets);
				assetsItem.setTitleRes(R.string.assets_list);
				menuItems.add(assetsItem);

				AccountMenuItem bankCardsItem = new AccountMenuItem();
				bankCardsItem.setId(2);
				bankCardsItem.setIconRes(R.drawable.ic_my_cards);
				bankCardsItem.setTitleRes(R.string.my_bank_cards);
				menuItems.add(bankCardsItem);

				AccountMenuItem transactionItem = new AccountMenuItem();
				transactionItem.setId(3);
				transactionItem.setIconRes(R.drawable.ic_transaction);
				transactionItem.setTitleRes(R.string.my_transaction);
				menuItems.add(transactionItem);
			}
			// Menu views are appended on every initData call, one per item, to whatever
			// bottomLayout already contains.
			if (bottomLayout != null) {
				for (AccountMenuItem item : menuItems) {
					bottomLayout.addView(createMenuItemView(item));
				}
			}
		}
	}

	@SuppressLint({ "NewApi", "ResourceAsColor" })
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// Cases 0 to 3 are the ids that createMenuItemView assigns, not resource ids. They open
		// settings, the assets list, bank cards and transactions in that order.
		case 0:
			intent.setClass(getActivity(), AccountSettingActivity.class);
			startActivity(intent);
			break;
		case 1:
			intent.setClass(getActivity(), AssetsListActivity.class);
			startActivity(intent);
			break;
		case 2:
	    	intent.setClass(getActivity(), MyBankCardActivity.class);
			startActivity(intent);
			break;
		case 3:
	    	intent.setClass(getActivity(), MyDealingShipActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_forget_pwd:
			//跳转到找回密码的界面
			intent.setClass(getActivity(), ForgetPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.rlyt_selecet_credentials:
	    	// The error and the system keyboard are hidden before the picker slides up from the
	    	// bottom, anchored to the tapped view.
	    	remindLayout.setVisibility(View.GONE);
			inputMethodManager.hideSoftInputFromWindow(
					accountEdit.getWindowToken(), 0);
			showCredentialPicker(v);
			break;
		case R.id.llyt_header:
			inputMethodManager.hideSoftInputFromWindow(
					accountEdit.getWindowToken(), 0);
			break;
		case R.id.btn_login:
			// 登陆
			accountNumber = accountEdit.getText().toString();
			password = pwdEdit.getText().toString();
			// validateAccount is called twice, once to test and once to get the message. The
			// result depends only on credentialIndex and the text, so both calls agree.
			if(validateAccount(accountNumber).length()>0){
				remindLayout.setVisibility(View.VISIBLE);
				remindText.setVisibility(View.VISIBLE);
				remindText.setText(validateAccount(accountNumber));
				return;
			}
			if (!CommonUtils.isValidPassword(password))
			{
				remindLayout.setVisibility(View.VISIBLE);
				remindText.setVisibility(View.VISIBLE);
				remindText.setText(getString(R.string.input_pwd_login));
				return;
			}
			ensureCredentialsAndLogin();
			break;
		case R.id.btn_opened_account:
			// 开户
			intent.setClass(getActivity(), RegisterActivity.class);
			// Request code 0; onActivityResult reacts only to result code 8 from this activity.
			startActivityForResult(intent, 0);
			break;
		case R.id.llyt_user:
			/**
			 * 跳转到账户设置页面
			 */
			intent.setClass(getActivity(), AccountSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.llyt_balance:
			/**
			 * 跳转到资产列表页面
			 */
			intent.setClass(getActivity(), AssetsListActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_question:
			// Non-cancelable, so back presses do not close it and only the confirm button
			// dismisses it, through AccountDialogDismissListener.
			reminderDialog = new RemindDialog(new AccountDialogDismissListener(this));
			reminderDialog.setCancelable(false);
			reminderDialog.setIconRes(R.drawable.ic_account_remind);
			reminderDialog.setRemindText(getString(R.string.account_remind_str));
			reminderDialog.setRemindTextSize(15.0F);
			reminderDialog.setRemindColor(getResources().getColor(R.color.color_666666));
			reminderDialog.setConfirmTextSize(18.0F);
			reminderDialog.setHideTitle(true);
			reminderDialog.setConfirmText(getString(R.string.account_know));
			reminderDialog.setConfirmColor(getResources().getColor(R.color.bottom_txt_select));
			reminderDialog.setRemindLeft(true);
			reminderDialog.show();
			break;
		default:
			break;
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 8 carries the registered user's data. Its getCertType value is stored as
		// credentialIndex (the picker position), and updateCredentialHint then derives certType
		// from it. The number is prefilled and the password cleared so the user types it fresh.
		if(resultCode==8){
			AccountInfo user=(AccountInfo)data.getSerializableExtra("userInfo");
			credentialIndex=user.getCertType();
			updateCredentialHint();
			accountEdit.setText(user.getCertNo());
			remindLayout.setVisibility(View.VISIBLE);
			remindText.setVisibility(View.VISIBLE);
			remindText.setText("请输入6位数字密码");
			pwdEdit.setText("");
		}
	}

	String accountNumber = "";//获取证件号码
	String password;//获取账号密码

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void ensureCredentialsAndLogin() {
		// The check stops a second show when a key fetch and a retry overlap.
		if (!loadingDialog.isShowing()) {
			loadingDialog.setMessage(getString(R.string.loading));
			loadingDialog.show();
		}
		RsaKeyManager keyManager = RsaKeyManager.getInstance();
		// A null or empty exponent or modulus counts as no key. In that case login waits on
		// fetchPublicKey with a callback bound to this fragment, instead of encrypting now.
		if (keyManager.getExponent() == null
				|| keyManager.getModulus() == null
				|| keyManager.getExponent().equals("")
				|| keyManager.getModulus().equals("")) {
			//回调函数
			keyManager.fetchPublicKey(new AccountErrorCallback(this));
		} else {
			submitLogin();
		}
	}

	/**
	 * 当前用户信息
	 */
	UserInfo userInfo = null;
	/**
	 * Message what 0 carries certType and cert in its Bundle and refills the form the same way
	 * initData does, but without needing cached user info. An unlisted code still overwrites
	 * certType but leaves the text, label and credentialIndex unchanged.
	 */
	Handler handler = new AccountLoginHandler(this) {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				Bundle bundle = msg.getData();
				int ctype = bundle.getInt("certType");
				String cert = bundle.getString("cert");
				certType = ctype;
				if (certType == -1) {
					credentialIndex = 1;
					accountEdit.setText(cert);
					idCardLabel.setText(getString(R.string.phone_number));
					accountEdit
							.setHint(getString(R.string.input_mobile_remind_login));
					accountEdit.setMaxLen(11);
				} else if (certType == 0) {
					credentialIndex = 2;
					accountEdit.setText(cert);
					idCardLabel.setText(getString(R.string.input_id_card));
					accountEdit
							.setHint(getString(R.string.input_id_remind_login));
					accountEdit.setMaxLen(18);
				} else if (certType == 1) {
					//护照的设置内容
					credentialIndex = 3;
					accountEdit.setText(cert);
					idCardLabel
							.setText(getString(R.string.passport));
					accountEdit.setMaxLen(100);
					accountEdit
							.setHint(getString(R.string.input_account_passport));
				} else if (certType == 2) {
					// 军官证
					credentialIndex = 4;
					accountEdit.setText(cert);
					idCardLabel.setText(getString(R.string.military_officer));
					accountEdit.setMaxLen(100);
					accountEdit
							.setHint(getString(R.string.input_account_officer));
				} else if (certType == 3) {
					// 士兵证
					credentialIndex = 5;
					accountEdit.setText(cert);
					idCardLabel.setText(getString(R.string.card_soldiers));
					accountEdit.setMaxLen(100);
					accountEdit
							.setHint(getString(R.string.input_account_soldier));
				} else if (certType == 7) {
					// 警官证
					credentialIndex = 6;
					accountEdit.setText(cert);
					idCardLabel.setText(getString(R.string.jing_guanzheng));
					accountEdit.setMaxLen(100);
					accountEdit
							.setHint(getString(R.string.input_account_jingguan));
				} else if (certType == 5) {
					// 户口本
					credentialIndex = 7;
					accountEdit.setText(cert);
					idCardLabel.setText(getString(R.string.hukou));
					accountEdit.setMaxLen(100);
					accountEdit
							.setHint(getString(R.string.input_account_hukou));
				} else if (certType == 8) {
					// 文职证
					credentialIndex = 8;
					accountEdit.setText(cert);
					idCardLabel.setText(getString(R.string.civilian_card));
					accountEdit.setMaxLen(100);
					accountEdit
							.setHint(getString(R.string.input_account_wenzhi));
				}
			}
		}

	};

	/**
	 * 尝试登录
	 */
	@SuppressWarnings("deprecation")
	final void submitLogin() {
		String accountInfo = buildLoginParams();
		// An empty string is buildLoginParams' single failure signal, covering a failed encoding,
		// a failed encryption or a null result. No request is made, and the loading dialog is
		// replaced by an error toast.
		if (accountInfo.equals("")) {// 公钥不可用, 不发请求
			loadingDialog.dismiss();
			toast.setIcon(R.drawable.ic_toast_error);
			toast.show(getString(R.string.network_failure));
			return;
		}
		loginButton.setClickable(false);
		// NetService comes from getInstance and is shared, so earlier params are cleared before
		// this request's fields are set.
		netService.clearParams();
		netService.setParams("account_info", accountInfo);
		// The type also travels unencrypted here, alongside the encrypted string that starts with
		// the same code.
		netService.setParams("cert_type", certType + "");
		netService.setHttpMethod("POST");
		netService.setUrl("https://api.sample-finance.example/account/login");
		// The response is handled by AccountLoadListener, which is given this fragment.
		netService.loader(new AccountLoadListener(this));
		}

	/**
	 * 生成登录参数
	 */
	private String buildLoginParams() {
		//获取账号
		String account = accountNumber;
		//获取到密码
		String pwd = password;
		//获取到设备的序列号
		String deviceId = CommonUtils.getDeviceId();
		// The timestamp and device id make each plaintext differ between attempts.
		String timeStamp = CommonUtils.getTimestamp() + "";
		// Fields are joined by '|'. With certType -1 the plaintext reads
		// "-1|<number>|<password>|<deviceId>|<timestamp>".
		String paramsAccount = certType + "|" + account + "|" + pwd + "|"
				+ deviceId + "|" + timeStamp;
		String encryptedAccount = "";
		try {
			// The UTF-8 bytes are encrypted with the key that RsaKeyManager holds. Any exception
			// leaves encryptedAccount as "", and a null result is mapped to "" below.
			encryptedAccount = RsaKeyManager.getInstance().encrypt(
					paramsAccount.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptedAccount != null ? encryptedAccount : "";
	}

	/**
	 * 帐号是否合法
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private String validateAccount(String toValidate) {
		// An empty result means valid; otherwise it is the message shown in remindText. Index 0
		// always fails, index 1 needs a mobile number that CommonUtils accepts, index 2 needs a
		// valid ID card, and indexes 3 to 8 only need a non-empty value. An index above 8 returns
		// "" and passes.
		String errString= "";
		//根据不同的证件类型校验号码
		if (credentialIndex == 0) {
			errString = "请选择证件类型";
		} else if (credentialIndex == 1) {
			if(toValidate.equals("")||!CommonUtils
					.isMobile(toValidate)) {
				errString=getString(R.string.mobile_remind);
			}
		} else if (credentialIndex == 2) {
			if(toValidate.equals("")||( !(IdCardValidator.isValid(toValidate))) ){
				errString=getString(R.string.cert_remind);
			}
		} else if (credentialIndex == 3) {
			if(toValidate.equals("")||toValidate.length()==0){
				errString="请输入正确的证件号码";
			}
		}else if (credentialIndex == 4) {
			if(toValidate.equals("") || toValidate.length()==0){
				errString="请输入正确的证件号码";
			}
		}else if (credentialIndex == 5) {
			if(toValidate.equals("") || toValidate.length()==0){
				errString="请输入正确的证件号码";
			}
		}else if (credentialIndex == 6) {
			if(toValidate.equals("") || toValidate.length()==0){
				errString="请输入正确的证件号码";
			}
		}else if (credentialIndex == 7) {
			if(toValidate.equals("") || toValidate.length()==0){
				errString="请输入正确的证件号码";
			}
		}
		else if (credentialIndex == 8) {
			if(toValidate.equals("") || toValidate.length()==0){
				errString="请输入正确的证件号码";
			}
		}
		return errString;
	}
	/**
	 * 构建item块
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private View createMenuItemView(AccountMenuItem accountMenuItem) {
		// Each item is inflated without a parent and added later to bottomLayout by initData.
		View view = LayoutInflater.from(this.getActivity()).inflate(
				R.layout.account_item, null);
		ImageView iconView = (ImageView) view.findViewById(R.id.iv_left);
		iconView.setImageResource(accountMenuItem.getIconRes());

		TextView textView = (TextView) view.findViewById(R.id.tv_txt);
		textView.setText(getString(accountMenuItem.getTitleRes()));

		// The item's id (0 to 3) becomes the view id, so onClick's numeric cases can identify the
		// entry.
		view.setId(accountMenuItem.getId());
		view.setOnClickListener(this);
		return view;
	}

	int credentialIndex = 0; // 0 表示未选择证件类型
	@SuppressLint("NewApi")
	private void showCredentialPicker(View v) {

		// Inflated with the application context rather than the activity.
		View contentView = View.inflate(AppApplication.getContext(),
				R.layout.pop_credentials_select, null);
		final WheelView wheelView = (WheelView) contentView
				.findViewById(R.id.wv_credentials);
		TextView cancelText = (TextView) contentView.findViewById(R.id.tv_cancel);
		TextView confirmText = (TextView) contentView.findViewById(R.id.tv_complete);

		//偏移系数为1
		wheelView.setOffset(1);
		// The order must match updateCredentialHint: position 0 (phone) is index 1, and position 7
		// (civilian staff) is index 8.
		credentialTypes = new ArrayList<String>();
		credentialTypes.add(getString(R.string.phone_number));
		credentialTypes.add(getString(R.string.input_id_card));
		credentialTypes.add(getString(R.string.passport));
		credentialTypes.add(getString(R.string.military_officer));
		credentialTypes.add(getString(R.string.card_soldiers));
		credentialTypes.add(getString(R.string.jing_guanzheng));
		credentialTypes.add(getString(R.string.hukou));
		credentialTypes.add(getString(R.string.civilian_card));
		//设置证件类型选项
		wheelView.setItems(credentialTypes);
		// Converts the 1-based index to a wheel position: credentialIndex 3 (passport) opens the
		// wheel at position 2.
		wheelView.setSeletion(credentialIndex-1);

		cancelText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				credentialPopup.dismiss();
			}
		});
		confirmText.setOnClickListener(new OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Adds one back to the wheel position, so position 0 becomes index 1.
				// updateCredentialHint then sets certType, the label, the hint and the length.
				credentialIndex = wheelView.getSeletedIndex() + 1;
				updateCredentialHint();
				credentialPopup.dismiss();
			}
		});
		//noinspection deprecation
		credentialPopup = new PopupWindow(contentView,
				ScreenUtil.screenWidth, DensityUtil.dip2px(
						AppApplication.getContext(), 250.0F));
		// Focusable, outside-touchable and given a background drawable, so a tap outside the popup
		// dismisses it.
		credentialPopup.setFocusable(true);
		credentialPopup.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		credentialPopup.setBackgroundDrawable(dw);
		// Dims the activity window to half opacity while the picker is open. The dismiss listener
		// restores full opacity for every way of closing it: cancel, confirm or an outside tap.
		LayoutParams params=getActivity().getWindow().getAttributes();
		params.alpha=0.5f;
		getActivity().getWindow().setAttributes(params);

		credentialPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		credentialPopup.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				LayoutParams params=getActivity().getWindow().getAttributes();
				params.alpha=1f;
				getActivity().getWindow().setAttributes(params);// 恢复窗口透明度
		      
			}
		});

	}

	/**
	 *切换证件类型时更新
	 */
	@SuppressLint("NewApi")
	public void updateCredentialHint() {
		// Maps index to certType as 1→-1, 2→0, 3→1, 4→2, 5→3, 6→7, 7→5, 8→8. Index 0 falls back to
		// the phone settings, and any other value changes nothing.
		if (credentialIndex == 1) {
			certType = -1;
			idCardLabel.setText(getString(R.string.phone_number));
			accountEdit.setHint(getString(R.string.input_mobile_remind_login));
			accountEdit.setMaxLen(11);
		} else if (credentialIndex == 2) {
			certType = 0;
			idCardLabel.setText(getString(R.string.input_id_card));
			accountEdit.setHint(getString(R.string.input_id_remind_login));
			accountEdit.setMaxLen(18);
		} else if (credentialIndex == 3) {
			certType = 1;
			idCardLabel.setText(getString(R.string.passport));
			accountEdit.setHint("请输入您的中国护照号码");
			accountEdit.setMaxLen(100);
		} else if (credentialIndex == 4) {
			certType = 2;
			idCardLabel.setText(getString(R.string.military_officer));
			accountEdit.setHint("请输入您的军官证号码");
			accountEdit.setMaxLen(100);
		} else if (credentialIndex == 5) {
			certType = 3;
			idCardLabel.setText(getString(R.string.card_soldiers));
			accountEdit.setHint("请输入您的士兵证号码");
			accountEdit.setMaxLen(100);
		} else if (credentialIndex == 6) {
			certType = 7;
			idCardLabel.setText(getString(R.string.jing_guanzheng));
			accountEdit.setHint("请输入您的警官证号码");
			accountEdit.setMaxLen(100);
		} else if (credentialIndex == 7) {
			certType = 5;
			idCardLabel.setText(getString(R.string.hukou));
			accountEdit.setHint("请输入您的户口本号码");
			accountEdit.setMaxLen(100);
		}
		else if (credentialIndex == 8) {
			certType = 8;
			idCardLabel.setText(getString(R.string.civilian_card));
			accountEdit.setHint("请输入您的文职证号码");
			accountEdit.setMaxLen(100);
		}
		else if (credentialIndex == 0) {
			certType = -1;
			idCardLabel.setText(getString(R.string.phone_number));
			accountEdit.setHint(getString(R.string.input_mobile_remind_login));
			accountEdit.setMaxLen(11);
		}
	}

	/**
	 * Plain holder for a menu entry; its id doubles as the view id that onClick switches on.
	 */
	class AccountMenuItem {
		int id; 
		int iconRes; 
		int titleRes;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getIconRes() {
			return iconRes;
		}

		public void setIconRes(int iconRes) {
			this.iconRes = iconRes;
		}

		public int getTitleRes() {
			return titleRes;
		}

		public void setTitleRes(int titleRes) {
			this.titleRes = titleRes;
		}
	}

	/**
	 * Static, so it is shared by every instance of this fragment and survives its recreation. That
	 * is why initData fills it only while it is empty.
	 */
	static ArrayList<AccountMenuItem> menuItems = new ArrayList<AccountMenuItem>();

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		((ClearEditText) v).setHasFoucs(hasFocus);
		if (hasFocus) {
			// Gaining focus clears any earlier validation error.
			remindLayout.setVisibility(View.GONE);
		} else {
			// When the account field loses focus with no type chosen, the type is inferred from
			// the text: a valid mobile number gives index 1 and certType -1, and a valid ID card
			// gives index 2 and certType 0. Other text, or empty text, leaves everything
			// unchanged. The hint is not updated here.
			if (v.getId() == R.id.edt_account_number) {
				if (credentialIndex != 0) {
					return;
				}
				String account = accountEdit.getText().toString();
				if (!(account != null && !account.equals(""))) {
					return;
				}
				if (CommonUtils.isMobile(account)) {
					credentialIndex = 1;
					certType = -1;
					idCardLabel.setText(getString(R.string.phone_number));
					accountEdit.setMaxLen(11);
				} else if (IdCardValidator.isValid(account)) {
					credentialIndex = 2;
					certType = 0;
					idCardLabel.setText(getString(R.string.input_id_card));
					accountEdit.setMaxLen(18);
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int sdkInt = Build.VERSION.SDK_INT;
		switch (v.getId()) {
		case R.id.edt_account_number:
			// Phone and ID-card numbers are typed on the in-app KeyboardPopup, so the system
			// keyboard is hidden first.
			if (certType == -1 || certType == 0) {
				inputMethodManager.hideSoftInputFromWindow(
						accountEdit.getWindowToken(), 0);

				// The input type is saved so it can be put back after the system keyboard has been
				// suppressed.
				int inputTypetmp = accountEdit.getInputType();

				// From API 11 on, setShowSoftInputOnFocus is called through reflection so that
				// focusing does not bring up the system keyboard. Older versions briefly set the
				// input type to 0 instead.
				if (sdkInt >= Build.VERSION_CODES.HONEYCOMB) { // 3.0
					try {
						Method method = EditText.class.getMethod(
								"setShowSoftInputOnFocus", boolean.class);
						method.setAccessible(false);
						method.invoke(accountEdit, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					accountEdit.setInputType(0);
				}
				accountEdit.setInputType(inputTypetmp);

				showAccountKeyboard(accountEdit);
				//设置1秒之后再执行制定效果
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						//设置对指定view的效果
						scrollView.smoothScrollBy(0, DensityUtil.dip2px(AppApplication.getContext(), 220));
					}
				}, 1000);
			} else {
				// Other document numbers can contain letters, so plain text input and the system
				// keyboard are used.
				accountEdit.setInputType(InputType.TYPE_CLASS_TEXT);
				inputMethodManager.showSoftInput(v,
						InputMethodManager.SHOW_FORCED);	
			}
			break;
		case R.id.edt_pwd:
			// The password always uses the in-app keyboard, whatever the credential type.
			inputMethodManager.hideSoftInputFromWindow(
					accountEdit.getWindowToken(), 0);

			int inputTypetmp = pwdEdit.getInputType();

			if (sdkInt >= Build.VERSION_CODES.HONEYCOMB) { // 3.0
				try {
					Method method = EditText.class.getMethod(
							"setShowSoftInputOnFocus", boolean.class);
					method.setAccessible(false);
					method.invoke(pwdEdit, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				pwdEdit.setInputType(0);
			}

			pwdEdit.setInputType(inputTypetmp);

			showAccountKeyboard(pwdEdit);
			// Same one-second delay, with a larger scroll of 271 dp.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					//输入密码框高度+错误提示框的高度
					scrollView.smoothScrollBy(0, DensityUtil.dip2px(AppApplication.getContext(), 230+41));
				}
			}, 1000);
			break;
		default:
			break;
		}
		// Returning false leaves the touch to the EditText, so it still takes focus and places the
		// cursor.
		return false;
	}

	@SuppressLint("NewApi")
	private void showAccountKeyboard(EditText editText) {
		// Any keyboard already open is dismissed first, even when no new one is created, for
		// example when certType is not -1 or 0.
		if (mainActivity.dialog != null) {
			mainActivity.dialog.dismiss();
		}
		// setRandomKeys(false) is called for both account keyboards but not for this one, and the
		// ID-card keyboard also sets type 2.
		if (editText == pwdEdit) {
			mainActivity.dialog = new KeyboardPopup(getActivity(),
					editText, getActivity().findViewById(R.id.sv_account), true);
			mainActivity.dialog.show();
		} else if (editText == accountEdit) {
			if (certType == -1) {
				mainActivity.dialog = new KeyboardPopup(getActivity(),
						editText, getActivity().findViewById(R.id.sv_account), true);
				mainActivity.dialog.setRandomKeys(false);
				mainActivity.dialog.show();
			} else if (certType == 0) {
				mainActivity.dialog = new KeyboardPopup(getActivity(),
						editText, getActivity().findViewById(R.id.sv_account), true);
				mainActivity.dialog.setRandomKeys(false);
				mainActivity.dialog.setKeyboardType(2);
				mainActivity.dialog.show();
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so the analytics agent records time spent on this page.
		AnalyticsAgent.onPageStart("Account");
		// Rereads the cache on every resume, so changes made in screens opened from the menu show
		// up on return.
		if (MainActivity.currentTab == 1) {
			String userInfoString = (String) SharedPrefs
					.get("com.renvivex.manage.userInfo", "");
			imageLoader = ImageLoader.getInstance();
			if (!userInfoString.equals("")) {
				try {
					// A parse failure is ignored and the previously loaded userInfo is shown
					// again.
					userInfo = new Gson().fromJson(userInfoString,
							UserInfo.class);
				} catch (Exception e) {
				}
			}
			try {
				if (userInfo != null) {
					userNameView.setText(userInfo.getReal_name());
					accountNumberView.setText(userInfo.getMobile());
					// As in initData, a non-numeric risk type throws here, and the catch skips the
					// balance, profit and avatar updates.
					financeTypeView
							.setText("("
									+ CommonUtils.getRiskTypeName(Integer
											.valueOf(userInfo.getRisk_type()))
									+ "型)");

					DecimalFormat decimalFormat = new DecimalFormat("##0.00");
					String moneyString = decimalFormat.format(userInfo
							.getUser_account().getTotal_asset());
					String profitString = decimalFormat.format(userInfo
							.getUser_account().getInves_profit_loss());
					balanceText.setText(moneyString);
					profitText.setText(profitString);
					if (userInfo.getAvatar() != null) {
						DisplayImageOptions defaultDisplayImageOptions;
						defaultDisplayImageOptions = new DisplayImageOptions.Builder()
								.showStubImage(R.drawable.ic_user)
								.showImageForEmptyUri(R.drawable.ic_user)
								.showImageOnFail(R.drawable.ic_user)
								.cacheInMemory(true)
								.cacheOnDisc(true)
								.build();
						imageLoader.displayImage(userInfo.getAvatar(),
								avatarView, defaultDisplayImageOptions);
					} else {
						avatarView.setImageResource(R.drawable.ic_user);
					}
				}
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("Account");
	}
}
