/*
 * Confirmation step of a sell. It shows the amount, product name, card and description strings
 * passed in the intent. Confirming starts InputPasswordActivity for a result, passing a
 * BuyProductToConfirmEntity built from those values and isBuy false. onActivityResult turns the
 * returned result code into the next step: the success screen, a retry dialog, the failure screen,
 * a network toast or the trade progress screen.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvivex.manage.R;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.BuyProductToConfirmEntity;
import com.renvivex.manage.bean.BuyStatusEntity;
import com.renvivex.manage.ui.RemindDialog;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.ui.ToastView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SellOutSureActivity extends BaseActivity {
	
	private String amount;
	private String productCode;
	private String name;
	private String imageUrl;
	private BuyStatusEntity buyStatus;
	private String bankName;
	private String number;
	private String tradeNo;
	private String show;

	private ImageView backButton;
	private TextView titleView;
	private TextView numberView;
	private Button sureButton;
	private TextView nameView;
	private TextView showView;
	private TextView bankInfoView;
	private ImageView bankIconView;
	
	RemindDialog payErrorDialog;

	private ToastView toaster;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sellout_sure);
		StatusBarHelper.apply(this);
		initBaseData();
		initView();
		initData();
		initListener();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_sellout_sure:
			intent.setClass(SellOutSureActivity.this, InputPasswordActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("buy_confirm", buildConfirmEntity());
			intent.putExtras(bundle);
			intent.putExtra("isBuy", false);
			startActivityForResult(intent, 0);
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the entity from the intent values; trade_type 1 is the same value that
	 * SellOutActivity sends as "1" in its fee request.
	 */
	final BuyProductToConfirmEntity buildConfirmEntity(){
		BuyProductToConfirmEntity confirm = new BuyProductToConfirmEntity();
		confirm.amount = amount;
		confirm.product_code = productCode;
		confirm.product_name = name;
		confirm.trade_type = 1;
		confirm.trade_account_no = tradeNo;
		return confirm;
	}
	
	@Override
	public void initBaseData() {
		// The amount arrives under the "share" key and the card number under "number"; initData
		// needs that number to have at least four characters.
		amount = getIntent().getStringExtra("share");
		productCode = getIntent().getStringExtra("product_code");
		name = getIntent().getStringExtra("name");
		imageUrl = getIntent().getStringExtra("path");
		bankName = getIntent().getStringExtra("bankname");
		number = getIntent().getStringExtra("number");
		tradeNo = getIntent().getStringExtra("trade_no");
		show = getIntent().getStringExtra("show");
		toaster = ToastView.getInstance();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 opens SellOutResultActivity only when the returned status code is 0, and
		// any other status does nothing. Codes 1 and 7 read from data, and codes not listed here,
		// such as a cancel, are ignored.
		if(resultCode==1){//支付成功
			buyStatus = (BuyStatusEntity)data.getSerializableExtra("buy_status");
			Intent intent = new Intent();
			if(buyStatus.code==0){
				Bundle bundle = new Bundle();
				bundle.putSerializable("buy_status", buyStatus);
				intent.putExtras(bundle);
				intent.setClass(SellOutSureActivity.this, SellOutResultActivity.class);
				startActivity(intent);
			}
		}else if(resultCode==6){//支付失败
			showPayErrorDialog();
		}else if(resultCode==7){//交易失败
			String errorMsg = data.getStringExtra("service_message");
			Intent intent = new Intent();
			intent.setClass(SellOutSureActivity.this, SelloutResultFailsActivity.class);
			intent.putExtra("service_message", errorMsg);
			startActivity(intent);
		}else if(resultCode==4){//网络错误
			toaster.setIcon(R.drawable.ic_toast_error);
			toaster.show(getString(R.string.network_failure));
		}else if(resultCode==5){//跳转至交易进度
			Intent intent = new Intent();
			intent.setClass(SellOutSureActivity.this, TransationProgressActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Builds a new dialog on each failure, with the two listeners given to its buttons. The title
	 * is hidden, and both buttons use the same blue color with the retry and forget texts.
	 */
	private void showPayErrorDialog() {
		payErrorDialog = new RemindDialog(
				SellOutSureActivity.this,
				new SellOutForgetPasswordClickListener(SellOutSureActivity.this),
				new PasswordInputClickListener(SellOutSureActivity.this));
		payErrorDialog.setHideTitle(true);
		payErrorDialog.setRemindText(getString(R.string.pay_error));
		payErrorDialog.setCancelText(getString(R.string.retry));
		payErrorDialog.setCancelColor(getResources().getColor(
				R.color.color_067cff));
		payErrorDialog.setConfirmText(getString(R.string.forget));
		payErrorDialog.setConfirmColor(getResources().getColor(
				R.color.color_067cff));
		payErrorDialog.show();
	}

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView)findViewById(R.id.tv_title);
		numberView = (TextView)findViewById(R.id.tv_sellout_sure_number);
		sureButton = (Button)findViewById(R.id.btn_sellout_sure);
		nameView = (TextView)findViewById(R.id.tv_sellout_name);
		showView = (TextView)findViewById(R.id.tv_sellout_show);
		bankInfoView = (TextView)findViewById(R.id.tv_bankinfo);
		bankIconView = (ImageView)findViewById(R.id.iv_sellout_sure);
	}

	@Override
	public void initData() {
		titleView.setText(R.string.sell_out);
		numberView.setText(amount+"");
		nameView.setText(name);
		DisplayImageOptions options=new DisplayImageOptions.Builder()
		.cacheInMemory(true).build();
		ImageLoader.getInstance().displayImage(imageUrl,bankIconView,options) ;
		// Keeps only the last four characters of the card number, e.g. a number ending in 5678
		// shows 5678 after the bank name.
		String tailNum = number.substring(number.length()-4);
		bankInfoView.setText(bankName+"(\u5c3e\u53f7"+tailNum+")");
		showView.setText(show);
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		com.a.a.b.a("SellConfirm"); // 统计页面
		com.a.a.b.b(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.a.a.b.b("SellConfirm");
		com.a.a.b.a(this);
	}

}
