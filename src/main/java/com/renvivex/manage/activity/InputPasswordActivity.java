/*
 * Takes the trade password and then submits a buy or sell order. Entering the last digit triggers
 * handlePassword, which makes sure the RSA public key is present before checkPassword encrypts the
 * password and verifies it with the server. On success the handler calls submitTrade, which sends
 * the trade with the same encrypted password. The outcome returns to the caller as a result code:
 * 1 with buy_status, 4 for network or encryption failure, and 7 with the server message. The
 * loading dialog stays visible from the first request until the trade resolves, and the back key
 * is swallowed throughout.
 */
package com.renvivex.manage.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvivex.manage.R;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.BuyProductToConfirmEntity;
import com.renvivex.manage.bean.BuyStatusEntity;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.httpcallback.ErrorCallback;
import com.renvivex.manage.format.RsaKeyManager;
import com.renvivex.manage.net.NetCallback;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.passview.GridPasswordView;
import com.renvivex.manage.passview.PasswordChangedListener;
import com.renvivex.manage.ui.KeyBoardInputView;
import com.renvivex.manage.ui.LoadingDialog;
import com.renvivex.manage.ui.ScreenUtil;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.ui.ToastView;

import java.io.UnsupportedEncodingException;

public class InputPasswordActivity extends BaseActivity {

	private TextView cancelText, moneyText;
	private GridPasswordView passwordView;// 密码输入框
	private KeyBoardInputView keyboardView;// 自定义数字键盘控件
	private LinearLayout contentLayout;

	private String rawPassword;
	private String encryptedPassword;
	private BuyProductToConfirmEntity confirmEntity;// 购买信息实体
	private NetService netService;
	private LoadingDialog loadingDialog;
	private RsaKeyManager keyManager;
	private boolean isBuy;// 标记当前页面 买卖的行为
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_password);
		StatusBarHelper.apply(this);
		initBaseData();
		initView();
		initData();
		initListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_input_cancel:
			finish();
			break;

		}

	}

	@Override
	public void initBaseData() {
		toast = new ToastView(this);
		confirmEntity = (BuyProductToConfirmEntity) getIntent()
				.getSerializableExtra("buy_confirm");
		// isBuy defaults to true, so callers must pass false explicitly for a sell.
		isBuy = getIntent().getBooleanExtra("isBuy", true);
		netService = NetService.getInstance();
		keyManager = RsaKeyManager.getInstance();
		// The key is requested up front so that handlePassword usually finds it ready and can skip
		// a second fetch.
		keyManager.fetchPublicKey(null);
		loadingDialog = new LoadingDialog();
	}

	@Override
	public void initView() {
		keyboardView = (KeyBoardInputView) findViewById(R.id.kbv_board);
		cancelText = (TextView) findViewById(R.id.tv_input_cancel);
		moneyText = (TextView) findViewById(R.id.tv_input_money);
		passwordView = (GridPasswordView) findViewById(R.id.gpv_normal);
		contentLayout = (LinearLayout) findViewById(R.id.ll_input_content);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentLayout
				.getLayoutParams();
		// The dialog body takes four fifths of the screen width and sits a sixth of the screen
		// height from the top. For example, a 1080×1920 screen gives width 864 and margin 320.
		lp.width = ScreenUtil.screenWidth * 4 / 5;
		lp.topMargin = ScreenUtil.screenHeight / 6;
		contentLayout.setLayoutParams(lp);
	}

	@Override
	public void initData() {
		// The custom number keyboard writes into passwordView instead of the system keyboard.
		keyboardView.setEditText(passwordView);
		moneyText.setText("￥" + confirmEntity.amount);
	}

	@Override
	public void initListener() {
		cancelText.setOnClickListener(this);
		passwordView.setOnPasswordChangedListener(new PasswordChangedListener() {

			@Override
			public void onMaxLength(String psw) {
				// This fires once the grid is full, so a complete password is submitted without a
				// confirm button.
				submitPassword(psw);
			}

			@Override
			public void onChanged(String psw) {

			}
		});
	}

	private ToastView toast;

	public void submitPassword(String password) {
		handlePassword(password);
	}

	/********************************************************************************************************
	 * 验证密码
	 *******************************************************************************************************/
	private void handlePassword(String password) {
		this.rawPassword = password;
		showLoading();
		// A fetch happens when either key part is null or empty.
		if ((keyManager.getExponent() == null)
				|| (keyManager.getModulus() == null)
				|| keyManager.getExponent().equals("")
				|| keyManager.getModulus().equals("")) {
			// 公钥未就绪时先获取公钥
			keyManager.fetchPublicKey(new ErrorCallback() {
				public void onError(final int error, String msg) {
					checkPassword();
				}
			});
		} else {
			checkPassword();
		}
	}

	final void checkPassword() {
		// Reset first so that a value from an earlier attempt is never sent when encryption fails.
		encryptedPassword = null;
		try {
			encryptedPassword = keyManager.encrypt(rawPassword
					.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// 加密过程出错
			e.printStackTrace();
		}
		// With no encrypted value, no request is sent and the page closes as a network error.
		if (encryptedPassword == null) {
			// 公钥未取到或不可用: 不发请求, 按网络错误返回
			handler.sendEmptyMessage(4);
		} else {
			netService.setHttpMethod("POST");
			netService.clearParams();
			netService.setParams("password", encryptedPassword);
			netService.setUrl("https://iapp.wealthapp.example/account/checkpwd");
			netService.loader(new NetCallback() {

				@Override
				public void onSuccess(String result) {
					if (result == null
							|| result.length() == 0) {
						// An empty body leaves the loading dialog up and posts nothing.
						return;
					}
					Gson gson = new Gson();
					ServiceData serviceData = gson.fromJson(result,
							new TypeToken<ServiceData>() {
							}.getType());
					// Any non-zero error_no, or a body that does not parse, is treated as a wrong
					// password.
					if (serviceData != null && serviceData.error_no == 0) {
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(2);
					}

				}

				@Override
				public void onFailure(String error) {
					handler.sendEmptyMessage(4);
				}
			});
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:// 密码正确
				submitTrade();
				// This returns instead of breaking, which skips dismissLoading below so the dialog
				// stays up through the trade request.
				return;// 加载框留到交易结果返回时再关闭
			case 2:// 密码错误
				showPasswordError();
				break;
			case 3:// 交易完成
				// The result travels back on the launching intent, with the parsed trade status
				// under buy_status.
				setResult(1, getIntent().putExtra("buy_status", buyStatus));
				finish();
				break;
			case 4:// 网络错误
				setResult(4);
				finish();
				break;
			}
			// Codes 2, 3 and 4 all reach this line, so the dialog is closed after each outcome
			// except a correct password.
			dismissLoading();
		};
	};

	final void showPasswordError() {
		// The grid is emptied so the user can type again, and filling it again fires onMaxLength
		// anew.
		passwordView.clearPassword();
		toast.show("密码格式不正确,请输入6位数字的密码.");
	}

	/*********************************************************************************************************
	 * 发起交易的方法
	 *********************************************************************************************************/
	BuyStatusEntity buyStatus;

	final void submitTrade() {
		showLoading();
		requestTrade();
	}

	/**
	 * 请求
	 */
	private void requestTrade() {
		netService.setHttpMethod("POST");
		netService.clearParams();
		netService.setParams("product_code", confirmEntity.product_code);
		netService.setParams("amount", confirmEntity.amount + "");
		netService.setParams("password", encryptedPassword);
		// Buying takes the account number from the chosen bank entity and posts to the buy
		// endpoint. Selling takes it from the entity itself and posts to the sell endpoint.
		if (isBuy) {
			netService.setParams("trade_account_no",
					confirmEntity.bankentity.trade_account_no);
			netService.setUrl("https://iapp.wealthapp.example/trade/buy");
		} else {
			netService.setParams("trade_account_no",
					confirmEntity.trade_account_no);
			netService.setUrl("https://iapp.wealthapp.example/trade/sell");
		}
		netService.loader(new NetCallback() {

			@Override
			public void onSuccess(String result) {
				if (result == null
						|| result.length() == 0) {
					return;
				}
				Gson gson = new Gson();
				ServiceData serviceData = gson.fromJson(result,
						new TypeToken<ServiceData>() {
						}.getType());
				if (serviceData != null && serviceData.error_no == 0
						&& serviceData.data != null) {
					// The whole body is parsed a second time as BuyStatusEntity.
					buyStatus = new Gson().fromJson(
							result,
							new TypeToken<BuyStatusEntity>() {
							}.getType());
					if (buyStatus != null) {
						// The encrypted password is dropped once the trade succeeds.
						encryptedPassword = null;
						handler.sendEmptyMessage(3);
					} else {
						handler.sendEmptyMessage(4);
					}
				} else if (serviceData != null && serviceData.error_msg != null) {
					toast.show(serviceData.error_msg);
					setResult(7, getIntent().putExtra("service_message", serviceData.error_msg));
					finish();
				}
			}

			@Override
			public void onFailure(String error) {
				handler.sendEmptyMessage(4);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The dialog is closed here so it does not outlive the activity on paths that finish
		// without reaching the handler.
		dismissLoading();
		buyStatus = null;
		confirmEntity = null;
		super.onDestroy();
	}

	// 取消弹窗方法
	public void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();

		}
	}

	// 显示加载
	public void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog();
			loadingDialog.show();
		} else {
			loadingDialog.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Every back press is consumed, so the page closes only through cancel or a trade result.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode())
			return true;
		return super.onKeyDown(keyCode, event);
	}
}
