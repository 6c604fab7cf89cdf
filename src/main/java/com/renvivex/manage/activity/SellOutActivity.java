/*
 * Sell screen for one product, whose code arrives as the "product_code" intent extra. Creation
 * starts a presell request whose response goes to SelloutLoadListener. The amount field opens a
 * custom KeyboardPopup instead of the system keyboard, and Back or the back icon closes that popup
 * before leaving the screen. bindShares fills the card views and sets maxAmount. The sell button
 * checks the typed amount against maxAmount before requesting the trade fee, and the card row
 * opens a popup listing the shares held in selloutData.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvivex.manage.R;
import com.renvivex.manage.adapter.SharesCardAdapter;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.SelloutData;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.bean.Shares;
import com.renvivex.manage.bean.TransationFeeEntity;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.pulltorefresh.PullToRefreshScrollView;
import com.renvivex.manage.ui.KeyboardPopup;
import com.renvivex.manage.ui.LoadingDialog;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.ui.ToastView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Method;

public class SellOutActivity extends BaseActivity implements OnFocusChangeListener,OnTouchListener {

	private ImageView backButton;
	private TextView titleView;
	private LinearLayout phoneLayout;
	RelativeLayout bankLayout;
	private TextView productCodeView;
	private TextView bankNameView;
	private TextView bankNumberView;
	private TextView shareView;
	TextView leastView;
	private TextView warnView;
	private Button sellButton;
	private Button nextButton;
	ImageView bankIcon;
	EditText amountInput;
	PopupWindow bankPopup;
	LinearLayout netNoLayout;
	TextView nameView;
	private ImageView bankImage;
	PullToRefreshScrollView scrollView;

	/**
	 * showBankPopup reads selloutData.getData().getShares(), so this must be set before the card
	 * row is tapped; this class reads it but never assigns it.
	 */
	SelloutData selloutData;
	ServiceData serviceData;
	TransationFeeEntity feeEntity;
	LoadingDialog loadingDialog;

	/**
	 * Card whose trade account number requestFee sends; this class reads it but never assigns it.
	 */
	Shares shares;

	/**
	 * Sent with both the presell and the fee request, and shown in brackets under the product
	 * name.
	 */
	String productCode;
	/**
	 * Set only by bindShares from the card's amount. The sell check parses it as a double, so a
	 * card must be bound before the sell button can pass validation.
	 */
	private String maxAmount;

	/**
	 * Shared instance reused by every requestPresell call, which clears the previous parameters
	 * first; requestFee builds its own instance instead.
	 */
	private NetService netService;

	ToastView toaster;

	/**
	 * Created lazily by showKeyboard on the first touch of the amount field, so it stays null
	 * until then; isKeyboardShowing guards against that.
	 */
	private KeyboardPopup keyboardPopup;
	
	Handler handler=new SellOutHandler(this);
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sellout);
		StatusBarHelper.apply(this);
		// initBaseData runs before initView, so the presell request is already issued before any
		// view has been looked up.
		initBaseData();
		initView();
		initData();
		initListener();
	}

	@Override
	public void onClick(View v) {
		// Every click resets the toast icon to the reminder icon, so any warning toast below uses
		// it.
		toaster.setIcon(R.drawable.ic_toast_remind);
		switch (v.getId()) {
		case R.id.iv_back:
			// The back icon first closes the custom keyboard if it is open; only a tap with no
			// keyboard showing finishes the screen.
			if(isKeyboardShowing()){
				keyboardPopup.dismiss();
			}else{
				finish();
			}
			break;
		case R.id.btn_sellout:
			// An empty field, an amount above maxAmount and an amount of zero or less each show a
			// toast and the same text in warnView; only a value in range requests the fee. With
			// maxAmount "100", input "120" gets the over-limit message, "0" the above-zero message
			// and "50" goes on to requestFee.
			String input = amountInput.getText().toString();
			if(input.length()==0){
				toaster.show("\u5356\u51fa\u4efd\u989d\u9700\u5927\u4e8e0\u4efd");
				warnView.setVisibility(View.VISIBLE);
				warnView.setText("\u5356\u51fa\u4efd\u989d\u9700\u5927\u4e8e0\u4efd");
			}else{
				double amount = Double.valueOf(input);
				if(amount>Double.valueOf(maxAmount)){
					toaster.show("\u8d85\u51fa\u53ef\u5356\u51fa\u4efd\u989d");
					warnView.setVisibility(View.VISIBLE);
					warnView.setText("\u8d85\u51fa\u53ef\u5356\u51fa\u4efd\u989d");
				}else if(amount<=0){
					toaster.show("\u5356\u51fa\u4efd\u989d\u9700\u5927\u4e8e0\u4efd");
					warnView.setVisibility(View.VISIBLE);
					warnView.setText("\u5356\u51fa\u4efd\u989d\u9700\u5927\u4e8e0\u4efd");
				}else{
					requestFee();
				}
			}
			
			break;
		case R.id.llyt_sellout_phone:
			CommonUtils.callServicePhone(this);
			break;
		case R.id.rlyt_sellout_bank:
			showBankPopup();
			break;
		case R.id.btn_next_loading://重新加载
			// Hides the no-network layout and reissues the presell request with the same 1021 code
			// that initBaseData uses.
			netNoLayout.setVisibility(View.GONE);
			requestPresell(1021);
			break;
		// This id and tv_quit belong to the popup layout, whose click listeners showBankPopup
		// registers; both simply close the popup.
		case R.id.rlyt_product_sellout_bank:
			if(bankPopup.isShowing()){
				bankPopup.dismiss();
			}
			break;
		case R.id.tv_quit:
			if(bankPopup.isShowing()){
				bankPopup.dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Requests the fee for selling the typed amount. The amount is sent as the raw text already
	 * validated in onClick, trade_type "1" is the same value SellOutSureActivity puts in its
	 * confirm entity, and the new LoadingDialog is kept in loadingDialog while
	 * SellOutFeeLoadListener receives the result.
	 */
	private void requestFee(){
		NetService service = new NetService();
		loadingDialog = new LoadingDialog();
		loadingDialog.show();
		service.clearParams();
		service.setHttpMethod("GET");
		service.setParams("product_code", productCode);
		service.setParams("trade_account_no", shares.getTrade_account_no());
		service.setParams("amount", amountInput.getText().toString());
		service.setParams("trade_type", "1");
		service.setUrl("https://app.sample-service.example/trade/fee");
		service.loader(new SellOutFeeLoadListener(this));
	}

	@Override
	public void initBaseData() {
		productCode = getIntent().getStringExtra("product_code");
		toaster = ToastView.getInstance();
		netService = NetService.getInstance();
		requestPresell(1021);
	}

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView)findViewById(R.id.tv_title);
		amountInput = (EditText)findViewById(R.id.edt_sellout);
		sellButton = (Button)findViewById(R.id.btn_sellout);
		nameView = (TextView) findViewById(R.id.tv_sellout_name);
		productCodeView = (TextView) findViewById(R.id.tv_sellout_productcode);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.scroll_sellout);
		bankImage = (ImageView) findViewById(R.id.iv_sellout_bank);
		bankNameView = (TextView) findViewById(R.id.tv_sellout_bankname);
		bankNumberView = (TextView) findViewById(R.id.tv_sellout_banknumber);
		shareView = (TextView) findViewById(R.id.tv_sellout_share);
		leastView = (TextView) findViewById(R.id.tv_sellout_least);
		warnView = (TextView) findViewById(R.id.tv_sellout_warn);
		netNoLayout = (LinearLayout)findViewById(R.id.llyt_net_no);
		nextButton = (Button)findViewById(R.id.btn_next_loading);
		phoneLayout = (LinearLayout) findViewById(R.id.llyt_sellout_phone);
		bankIcon = (ImageView) findViewById(R.id.iv_sellout_bankicon);
		bankLayout = (RelativeLayout) findViewById(R.id.rlyt_sellout_bank);
	}

	@Override
	public void initData() {
		titleView.setText(R.string.sell_out);
		// The scroll view and the no-network layout both start hidden.
		scrollView.setVisibility(View.GONE);
		netNoLayout.setVisibility(View.GONE);
		productCodeView.setText("("+productCode+")");
	}

	@Override
	public void initListener() {
		scrollView.setOnRefreshListener(new SellOutRefreshListener(this));
		backButton.setOnClickListener(this);
		sellButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// The touch listener opens the custom keyboard; the focus listener is the empty
		// onFocusChange below.
		amountInput.setOnTouchListener(this);
		amountInput.setOnFocusChangeListener(this);
		phoneLayout.setOnClickListener(this);
		bankLayout.setOnClickListener(this);
		amountInput.addTextChangedListener(new AmountTextWatcher(this));
	}
	
	public boolean isKeyboardShowing() {
		return keyboardPopup != null && keyboardPopup.isShowing();
	}

	@SuppressLint("ClickableViewAccessibility") @Override
	public boolean onTouch(View view, MotionEvent event) {
		// 得到currentVersion的2.x与3.x的分界线Build.VERSION_CODES.HONEYCOMB,即11
		int currentVersion = android.os.Build.VERSION.SDK_INT;
		switch (view.getId()) {
		case R.id.edt_sellout:
			// The input type is saved and restored around the suppression step. On API 11 and
			// above, setShowSoftInputOnFocus(false) is called by reflection so that focusing the
			// field does not raise the system keyboard; a reflection failure is only printed.
			int inputBack = amountInput.getInputType(); // backup the input type
			if (currentVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				// 如果当前版本大于等于3.0，则得到EditText的setShowSoftInputOnFocus的method属性，并且设置InputType不显示系统键盘
				try {
					Method method = EditText.class.getMethod(
							"setShowSoftInputOnFocus", boolean.class);
					method.setAccessible(false);
					method.invoke(amountInput, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// 小于3.0,直接设置InputType属性
				amountInput.setInputType(InputType.TYPE_NULL);
			}
			// restore the input type
			amountInput.setInputType(inputBack);
			// After the custom keyboard opens, SellOutScrollRunnable is posted with the touched
			// view and a 600 ms delay.
			showKeyboard();
			new Handler().postDelayed(new SellOutScrollRunnable(this,view), 600);
			break;
		default:
			break;
		}
		// Returning false leaves the touch unconsumed, so the EditText still handles it normally.
		return false;
	}
	
	
	/**
	 * The popup is built once, bound to amountInput and the scroll view, with fixed key order,
	 * keyboard type 3 and PriceFormatDismissListener; later calls only show the existing instance.
	 */
	private void showKeyboard() {
		if (keyboardPopup == null) {
			keyboardPopup = new KeyboardPopup(this, amountInput,
					findViewById(R.id.scroll_sellout), true);
			keyboardPopup
					.setOnDismissListener(new PriceFormatDismissListener(this));
			keyboardPopup.setRandomKeys(false);
			keyboardPopup.setKeyboardType(3);
		}
		keyboardPopup.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back first closes the custom keyboard and consumes the event; only a later Back reaches
		// the default handling.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			if (isKeyboardShowing()) {
				keyboardPopup.dismiss();
				result = true;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * Closes the custom keyboard first, then inflates a fresh full-screen popup on every call and
	 * replaces bankPopup. The popup has a semi-transparent black backdrop and is shown at the
	 * bottom of the window through sellButton. It lists the shares from selloutData, hides the
	 * add-card entry and hands item taps to ShareItemClickListener.
	 */
	private void showBankPopup(){
		if(isKeyboardShowing()){
			keyboardPopup.dismiss();
		}
		View popupView = View.inflate(this, R.layout.bank_pop,null);
		bankPopup = new PopupWindow(popupView,LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		ListView listView = (ListView)popupView.findViewById(R.id.lv_bank_content);
		TextView quit = (TextView)popupView.findViewById(R.id.tv_quit);
		TextView add = (TextView)popupView.findViewById(R.id.tv_addbank);
		RelativeLayout layout = (RelativeLayout)popupView.findViewById(R.id.rlyt_product_sellout_bank);
		bankPopup.setFocusable(true);
		bankPopup.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		bankPopup.setBackgroundDrawable(dw);
		bankPopup.showAtLocation(sellButton, Gravity.BOTTOM, 0, 0);
		listView.setAdapter(new SharesCardAdapter(getApplicationContext(),selloutData.getData().getShares()));
		add.setVisibility(View.GONE);
		layout.setOnClickListener(this);
		quit.setOnClickListener(this);
		listView.setOnItemClickListener(new ShareItemClickListener(this));
	}

	/**
	 * Shows the card's bank icon with in-memory caching, its bank name and the last four
	 * characters of its card number, so a number ending in 1234 shows 1234. It also stores the
	 * card's amount in maxAmount and uses that value in the input hint and the share count.
	 */
	void bindShares(Shares shares){
		DisplayImageOptions options=new DisplayImageOptions.Builder().cacheInMemory(true).build();
		ImageLoader.getInstance().displayImage(shares.getBank_icon(), bankImage,options);
		bankNameView.setText(shares.getBank_name());
		String number = shares.getCard_no();
		maxAmount = shares.getAmount();
		bankNumberView.setText("(\u5c3e\u53f7"+number.substring(number.length()-4)+")");
		amountInput.setHint("\u8bf7\u8f93\u51650-"+maxAmount+"\u7684\u6570\u5b57");
		shareView.setText("("+maxAmount+")\u4efd");
	}
	
	/**
	 * Reuses the shared netService and clears its old parameters before setting the product code.
	 * errorWhat is passed through to SelloutLoadListener; both callers pass 1021.
	 */
	void requestPresell(final int errorWhat){
				netService.setHttpMethod("GET");
				netService.clearParams();
				netService.setParams("product_code", productCode);
				netService.setUrl("https://app.sample-service.example/trade/presell");
				netService.loader(new SelloutLoadListener(this, errorWhat));
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
	}
	
	@Override
	public void onResume() {
		super.onResume();
		com.a.a.b.a("Sell"); // 统计页面
		com.a.a.b.b(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.a.a.b.b("Sell");
		com.a.a.b.a(this);
	}
}
