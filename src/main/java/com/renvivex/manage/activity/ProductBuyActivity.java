/*
 * Purchase entry screen for one product. It takes the product summary and the minimum-purchase
 * text from the intent, shows them, then loads purchase detail: timeline descriptions and the
 * user's cards, from which a default card is picked. The amount is typed on a custom keypad popup
 * that opens when a press lands on the amount field, with the system keyboard held back. Buying
 * checks the amount against the minimum and the chosen card's per-payment limit, then hands a
 * BuyProductToConfirmEntity to the confirmation screen. Network replies come back through listener
 * objects built with this activity.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvivex.manage.R;
import com.renvivex.manage.app.AppApplication;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.BankBaseEntity;
import com.renvivex.manage.bean.BankCardItem;
import com.renvivex.manage.bean.BankCardListEntity;
import com.renvivex.manage.bean.BuyProductDetailEntity;
import com.renvivex.manage.bean.BuyProductToConfirmEntity;
import com.renvivex.manage.bean.ProductDetailItemEntity;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.pulltorefresh.PullToRefreshScrollView;
import com.renvivex.manage.ui.BankCardPopup;
import com.renvivex.manage.ui.BuyTimeView;
import com.renvivex.manage.ui.ClearEditText;
import com.renvivex.manage.ui.KeyboardPopup;
import com.renvivex.manage.ui.LoadingDialog;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.ui.ToastView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.reflect.Method;

/**
 *@desc:理财购买页面
 */
public class ProductBuyActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnTouchListener 
{
	private ProductDetailItemEntity productInfo;
	private BuyProductToConfirmEntity confirmEntity;
	private NetService netService;
	private LoadingDialog loadingDialog;
	BuyProductDetailEntity productDetailEntity;
	BankCardListEntity cardList;
	/**
	 * Card the purchase will use. showProductDetail sets it to the first default card, and a card
	 * added through result code 1 replaces it. confirmBuy reads its limit and card number.
	 */
	BankBaseEntity selectedCard;
	private BankCardPopup bankSelectPopup;
	/**
	 * Minimum-purchase text from the "pay_limit" extra. It may already carry the "起购" suffix or a
	 * "元" unit, which initView and confirmBuy allow for.
	 */
	private String payLimit;
	PullToRefreshScrollView refreshScrollView;
	ToastView tipToast;
	KeyboardPopup keyboardPopup;
	private TextView bankNameView;
	private TextView bankDateLimitView;
	private TextView bankIdView;
	private ImageView backButton;
	private TextView titleView;
	private TextView productNameView;
	private TextView dateView;
	private TextView profitNumberView;
	private TextView rateNumberView;
	RelativeLayout bankSelectLayout;
	EditText amountInput;
	Button buyButton;
	private BuyTimeView timeLine;
	private TextView profitLabelView;
	private TextView rateLabelView;
	private ImageView bankIconView;
	LinearLayout netErrorLayout;
	ImageView netErrorIcon;
	ImageView netErrorTextIcon;
	private Button retryButton;
	ImageView noDataIcon;
	
	Handler handler=new ProductBuyHandler(this);

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_buy);
		StatusBarHelper.apply(this);
		// Order matters: initView reads payLimit, and initData needs both productInfo and the
		// bound views.
		initBaseData();
		initView();
		initData();
		initListener();
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.iv_back:
			// Back while the keypad is open only closes the keypad and stays on this screen.
			if (isPopupShowing()) 
			{
				
				keyboardPopup.dismiss();
				break;
			}
			// Also asks the application to finish ProductRiskWarnActivity, so leaving here does
			// not land back on that screen.
			AppApplication.instance.finishActivitiesContaining("ProductRiskWarnActivity");
			finish();
			break;

		case R.id.rl_select_bank:
			showBankSelector();
			break;
			
		case R.id.bt_bank_buy:
			confirmBuy();
			break;
			
		case R.id.btn_next_loading:
			// Retry hides the error layout and reloads without the loading dialog.
			netErrorLayout.setVisibility(View.GONE);
			loadProductDetail(false);
			break;
			
		default:
			break;
		}
	}

	@Override
	public void initBaseData() 
	{
		loadingDialog=new LoadingDialog();
		netService=NetService.getInstance();
		tipToast=ToastView.getInstance();
		productInfo=(ProductDetailItemEntity)getIntent().getSerializableExtra("product_info");
		payLimit=getIntent().getStringExtra("pay_limit");
		confirmEntity=new BuyProductToConfirmEntity();
		// Only the product code is known here; amount, card and trade fields are filled in
		// confirmBuy.
		confirmEntity.product_code=productInfo.product_code;
	}

	@Override
	public void initView() 
	{
		backButton=(ImageView) findViewById(R.id.iv_back);
		titleView=(TextView) findViewById(R.id.tv_title);
		productNameView=(TextView) findViewById(R.id.tv_buy_product_name);
		dateView=(TextView) findViewById(R.id.tv_buy_date);
		profitNumberView=(TextView) findViewById(R.id.tv_buy_profit_number);
		profitLabelView=(TextView) findViewById(R.id.tv_buy_profit);
		rateLabelView=(TextView) findViewById(R.id.tv_buy_rate);
		rateNumberView=(TextView) findViewById(R.id.tv_buy_rate_number);
		bankSelectLayout=(RelativeLayout) findViewById(R.id.rl_select_bank);
		amountInput=(EditText) findViewById(R.id.et_buy_nmb);
		buyButton=(Button) findViewById(R.id.bt_bank_buy);
		timeLine=(BuyTimeView)findViewById(R.id.btv_timeLine);
		bankIconView=(ImageView) findViewById(R.id.iv_bank_icon);
		bankNameView=(TextView) findViewById(R.id.tv_bank_name);
		bankDateLimitView=(TextView) findViewById(R.id.tv_bank_date_limit);
		bankIdView=(TextView) findViewById(R.id.tv_bank_id);
		netErrorLayout=(LinearLayout) findViewById(R.id.llyt_net_no);
		netErrorIcon=(ImageView) findViewById(R.id.iv_net_no);
		retryButton=(Button) findViewById(R.id.btn_next_loading);
		netErrorTextIcon=(ImageView) findViewById(R.id.iv_net_no_text);
		noDataIcon=(ImageView) findViewById(R.id.iv_net_no_nodata);
		refreshScrollView=(PullToRefreshScrollView) findViewById(R.id.sv_product_buy);
		// A hint that already reads as a full phrase is used as is; otherwise "1000" becomes
		// "1000元起购".
		if (payLimit.contains("起购")) 
		{
			amountInput.setHint(payLimit);
		}
		else 
		{
			amountInput.setHint(payLimit+"元起购");
		}
	}

	@Override
	public void initData() 
	{
		netErrorLayout.setVisibility(View.GONE);
		// Buying and card selection start disabled while the product detail request is
		// outstanding.
		buyButton.setEnabled(false);
		bankSelectLayout.setEnabled(false);
		productNameView.setText(productInfo.product_name);
		dateView.setText(CommonUtils.formatFullDate(productInfo.disclosure_date));
		// Asset class 0 shows per-10k income and seven-day yield, and 1 shows unit net value and
		// daily change. Any other class leaves both number views as laid out. Empty values display
		// as "--".
		if (productInfo.asset_class == 0) 
		{
			profitNumberView.setText(productInfo.wfsy.equals("")?"--":productInfo.wfsy);
			profitLabelView.setText(getString(R.string.million_income));
			rateNumberView.setText(productInfo.nhsyl.equals("")?"--":productInfo.nhsyl);
			rateLabelView.setText(getString(R.string.seven_date));
		}
		else if (productInfo.asset_class == 1) 
		{
			profitNumberView.setText(productInfo.navpu.equals("")?"--":productInfo.navpu);
			profitLabelView.setText(getString(R.string.unit_net));
			rateNumberView.setText(productInfo.zdf.equals("")?"--":productInfo.zdf);
			rateLabelView.setText(getString(R.string.day_up_or_down));
		}
		titleView.setText(getString(R.string.buy_in));
		
		loadProductDetail(true);
	}
	
	/**
	 * Sets MainActivity.resetFinances, then opens login for a result with request code 0, so its
	 * outcome arrives in onActivityResult.
	 */
	final void jumpToLogin()
	{
		MainActivity.resetFinances=true;
		Intent intent=new Intent();
		intent.putExtra("isJump", false);
		intent.putExtra("result", true);
		intent.setClass(ProductBuyActivity.this, LoginPwdAcivity.class);
		startActivityForResult(intent, 0);
	}

	@Override
	public void initListener() 
	{
		refreshScrollView.setOnRefreshListener(new ProductBuyRefreshListener(this));
		retryButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		bankSelectLayout.setOnClickListener(this);
		amountInput.setOnTouchListener(this);
		buyButton.setOnClickListener(this);
		amountInput.setOnFocusChangeListener(this);
		amountInput.addTextChangedListener(new DecimalInputWatcher(this));
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) 
	{
		// Every branch returns false, so the touch is never consumed and the field still gets it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			switch (v.getId()) 
			{
			case R.id.et_buy_nmb:
				return false;

			default:
				break;
			}
		} 
		return false;
	}
	
	private void showAmountPopup()
	{
		// The keypad popup is built once on first use and reused after that. It is tied to the
		// amount field and the scroll view, with random key order turned off.
		if (null == keyboardPopup) 
		{
			keyboardPopup=new KeyboardPopup(ProductBuyActivity.this, amountInput,findViewById(R.id.sv_product_buy),false);
			keyboardPopup.setOnDismissListener(new PopupDismissListener(this));
			keyboardPopup.setRandomKeys(false);
			keyboardPopup.setKeyboardType(3);
			
		}
		keyboardPopup.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean result;
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) 
		{
			// Back with the keypad open consumes the event and only closes the keypad.
			if (isPopupShowing()) 
			{
				keyboardPopup.dismiss();
				result=true;
			}
			else 
			{
				AppApplication.instance.finishActivitiesContaining("ProductRiskWarnActivity");
				result=super.onKeyDown(keyCode, event);
			}
		}
		else 
		{
			result=super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * @desc:请求网络获取产品详情
	 */
	void loadProductDetail(boolean loading) 
	{
		// The flag decides whether the loading dialog appears; the retry path passes false.
		if (loading) 
		{
			showLoading();
		}
		// NetService is a shared instance, so method and params are reset before each request and
		// the old parameters do not leak in.
		netService.setHttpMethod("GET");
		netService.clearParams();
		netService.setParams("product_code", productInfo.product_code);
		netService.setUrl("https://api.service.example/trade/prebuy");
		netService.loader(new ProductBuyDetailListener(this));
	}
	
	/**
	 * Same request pattern as loadProductDetail but with no parameters and no loading dialog.
	 */
	final void loadBankCards()
	{
		netService.setHttpMethod("GET");
		netService.clearParams();
		netService.setUrl("https://api.service.example/payment/usercards");
		netService.loader(new BankCardListListener(this));
	}

	/**
	 * @desc:进入产品购买确认页面
	 */
	private void confirmBuy() 
	{
		// Checks run in order: empty amount, below minimum, over the card's per-payment limit.
		// Only an amount that passes all three moves on.
		String amount=amountInput.getText().toString();
		if (TextUtils.isEmpty(amount)) 
		{
			tipToast.setIcon(R.drawable.ic_toast_remind);
			tipToast.show(getString(R.string.amount_warn));
		}
		else if (Float.valueOf(payLimit.contains(getResources().getString(R.string.yuan))
				?payLimit.substring(0, payLimit.indexOf(getResources().getString(R.string.yuan))):payLimit)>Float.valueOf(amount)) 
		{
			tipToast.setIcon(R.drawable.ic_toast_remind);
			tipToast.show(getResources().getString(R.string.limit_warning));
		}
		else if (Float.valueOf(amount)>Float.valueOf(selectedCard.limit_per_payment))
		{
			tipToast.setIcon(R.drawable.ic_toast_remind);
			tipToast.show(getResources().getString(R.string.limit_big_warning));
		}
		else 
		{
			confirmEntity.amount=amountInput.getText().toString().trim();
			confirmEntity.product_name=productDetailEntity.data.product_detail.product_name;
			confirmEntity.bankentity=selectedCard;
			confirmEntity.trade_account_no=selectedCard.card_no;
			confirmEntity.trade_type=0;
			Intent intent=new Intent();
			intent.putExtra("buy_confirm", confirmEntity);
			intent.setClass(ProductBuyActivity.this, ProductBuyConfirmActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * @desc:弹出支付银行卡选择列表
	 */
	private void showBankSelector() 
	{
		// Closes the keypad first so the two popups never show together. A fresh card popup is
		// built each time from the current cardList.
		if (isPopupShowing()) 
		{
			
			keyboardPopup.dismiss();
		}
		bankSelectPopup=new BankCardPopup(this, new BankCardSelectCallback(this));
		bankSelectPopup.setBankCards(cardList);
		bankSelectPopup.showAtLocation(refreshScrollView, Gravity.BOTTOM, 0, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Result 1 returns a newly added card, which is appended to cardList and selected. Result
		// 2 reloads the detail. Result 3 leaves the whole purchase flow.
		if (resultCode==1) 
		{
			selectedCard=(BankCardItem) data.getSerializableExtra("bankData");
			cardList.data.add((BankCardItem) selectedCard);
			showBankCard(selectedCard);
		}
		else if (resultCode==2) 
		{
			loadProductDetail(true);
		}
		else if (resultCode==3) 
		{
			AppApplication.instance.finishActivitiesContaining("ProductRiskWarnActivity");
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * @desc:更新产品详情各项参数
	 */
	public void showProductDetail(BuyProductDetailEntity detail) 
	{
		if (null != detail && null != detail.data) 
		{
			// Three descriptions fill the timeline in mode 1 and two in mode 0; any other count
			// leaves the timeline untouched.
			if (detail.data.descriptions.size()==3) 
			{
				timeLine.fillTexts(1,detail.data.descriptions.toArray(new String[detail.data.descriptions.size()]));
			}
			else if (detail.data.descriptions.size()==2)
			{
				timeLine.fillTexts(0,detail.data.descriptions.toArray(new String[detail.data.descriptions.size()]));
			}
			//isDefault
			if (detail.data.cards!=null) 
			{
				for (int i = 0; i < detail.data.cards.size(); i++) 
				{
					// The first card whose is_default is "1" wins. If none matches, selectedCard
					// keeps whatever it held before.
					if (detail.data.cards.get(i).is_default.equals("1")) 
					{
						selectedCard=detail.data.cards.get(i);
						break;
					}
				}
			}
			
			if (null!=selectedCard) 
			{
				showBankCard(selectedCard);
			}
		}
	}
	
	/**
	 * @desc:根据当前选中的卡更新卡相关参数
	 */
	void showBankCard(BankBaseEntity card)
	{
		// Shows the icon with placeholder images while loading and on failure, then the
		// card-number tail, the bank name and the formatted per-payment quota.
		if (null!=card) 
		{
			DisplayImageOptions options=new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.defaults)
			.showImageOnFail(R.drawable.defaults_fails).cacheInMemory(true)
			.imageScaleType(ImageScaleType.EXACTLY).build();
			ImageLoader.getInstance().displayImage(card.bank_icon, bankIconView,options);
			String lastCardNumber=CommonUtils.getCardTailNumber(card.card_no);
			bankIdView.setText(getString(R.string.last_number)+lastCardNumber+")");
			bankNameView.setText(card.bank_name);
			bankDateLimitView.setText(getString(R.string.quota)+formatQuota(card.limit_per_payment));
		}
	}
	
	/**
	 * Returns "" for null, cuts everything from the first "元", then rewrites runs of zeros as 万.
	 * For example "50000" becomes "5.0万元" and "200000" becomes "20.0万元". "5000" comes back
	 * unchanged because its zero span is only 3.
	 */
	public String formatQuota(String num)
	{
		if (null!=num&&num.length()>=0) 
		{
			if (num.contains("元")) 
			{
				num=num.substring(0, num.indexOf("元"));
			}
		}
		else 
		{
			num="";
			return num;
		}
		
		// minIndex is the position just before the first zero. A value with no zero, or one
		// starting with zero, gives a negative minIndex and returns "".
		int minIndex=num.indexOf("0")-1;
		if (minIndex<0) 
		{
			return num="";
		}
		else 
		{
			int maxIndex=num.lastIndexOf("0");
			// The span from minIndex to the last zero picks how many leading digits to keep, span
			// minus 3. Spans of 3 or less, or more than 8, return the number unchanged.
			if ((maxIndex-minIndex)>3) 
			{
				
				if ((maxIndex-minIndex)==4) 
				{
					int index=1;
					num=num.substring(0,index);
					num+=".0万元";
				}
				else if ((maxIndex-minIndex)==5)
				{
					int index=2;
					num=num.substring(0, index);
					num+=".0万元";
				}
				else if ((maxIndex-minIndex)==6) 
				{
					int index=3;
					num=num.substring(0, index);
					num+=".0万元";
				}	
				else if (maxIndex-minIndex==7) 
				{
					int index=4;
					num=num.substring(0, index);
					num+=".0万元";
				}
				else if (maxIndex-minIndex==8) 
				{
					int index=5;
					num=num.substring(0, index);
					num+=".0万元";
				}
			}
		}
		return num;
	}
	
	public boolean isPopupShowing()
	{
		// False when the keypad has never been created.
		return (null!=keyboardPopup&&keyboardPopup.isShowing());
	}
	
	@Override
	protected void onDestroy() 
	{
		// Dismissing the card popup before the activity goes away keeps its window from outliving
		// the activity.
		if (null!=bankSelectPopup) 
		{
			bankSelectPopup.dismiss();
		}
		super.onDestroy();
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) 
	{
		((ClearEditText)v).setHasFoucs(hasFocus);
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		com.a.a.b.a("Buy");
		com.a.a.b.b(this);
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		com.a.a.b.b("Buy");
		com.a.a.b.a(this);
	}
	
	public void showLoading()
	{
		// The guard keeps repeated calls from showing the dialog twice.
		if (!loadingDialog.isShowing()) 
		{
			loadingDialog.setMessage("加载中...");
			loadingDialog.show();
		}
		
	}
	
	public void hideLoading()
	{
		if (loadingDialog.isShowing()) 
		{
			loadingDialog.dismiss();
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) 
	{
		// Only ACTION_DOWN decides keypad behaviour. A press outside the focused field closes the
		// keypad; any other press opens it.
		if (event.getAction()==MotionEvent.ACTION_DOWN) 
		{
			// isTouchOutsideEditText returns false when the focused view is not an EditText, so
			// the keypad opens in that case too.
			if (isTouchOutsideEditText(getCurrentFocus(), event)) 
			{
				if (null!=keyboardPopup&&keyboardPopup.isShowing()) 
				{
					keyboardPopup.dismiss();
				}
			}
			else 
			{
				//隐藏系统键盘，改用自定义键盘
				int inputType=amountInput.getInputType();
				if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) 
				{
					try 
					{
						// setShowSoftInputOnFocus(false) is called by reflection so focusing the
						// field does not raise the system keyboard; a failure is only printed.
						Method method=EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
						method.setAccessible(false);
						method.invoke(amountInput, false);
					} 
					catch (Exception e)
					{
						e.printStackTrace();	
					}
				}
				else 
				{
					amountInput.setInputType(InputType.TYPE_NULL);
				}
				// Restores the input type saved above, since TYPE_NULL was only set to hold back
				// the system keyboard.
				amountInput.setInputType(inputType);
				showAmountPopup();
				// After 600 ms the scroll view jumps to the bottom so the field stays visible
				// above the keypad.
				new Handler().postDelayed(new Runnable() 
				{
					@Override
					public void run() 
					{
						refreshScrollView.getRefreshableView().fullScroll(ScrollView.FOCUS_DOWN);
						refreshScrollView.requestDisallowInterceptTouchEvent(false);
					}
				}, 600);
				
			}
			return super.dispatchTouchEvent(event);
		}
		// Other actions follow the usual activity path: the window gets the event first, then
		// onTouchEvent.
		if (getWindow().superDispatchTouchEvent(event)) 
		{
			return true;
		}
		return onTouchEvent(event);
	}
	
	/**
	 * 判断触摸点是否落在当前获得焦点的输入框之外
	 */
	public boolean isTouchOutsideEditText(View v, MotionEvent event)
	{
		// At activity dispatch level, getX and getY are window coordinates, which match
		// getLocationInWindow. The strict comparisons count the field's edges as outside.
		if (v!=null&&(v instanceof EditText)) 
		{
			int location[]=new int[2];
			v.getLocationInWindow(location);
			int left=location[0];
			int top=location[1];
			int bottom=top+v.getHeight();
			int right=left+v.getWidth();
			if (event.getX()>left&&event.getX()<right&&event.getY()>top&&event.getY()<bottom) 
			{
				return false;
			}
			return true;
		}
		return false;
	}

}
