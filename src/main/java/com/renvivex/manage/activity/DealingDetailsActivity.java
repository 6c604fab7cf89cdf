/*
 * Shows the details of one trade, passed in as the "trade" extra, and requests its detail record
 * by serial number. initBaseData sends that request with code 1021 before initView looks up the
 * views, and DealingDetailsLoadListener gets this activity and the code. The scroll view stays
 * hidden until bindDetails runs, which fills the texts from the DealingShip extra and switches the
 * deduction row and unit label by trade type. The pull-to-refresh listener also holds this
 * activity.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvivex.manage.R;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.DealingShip;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.bean.TradeDetail;
import com.renvivex.manage.bean.TradeDetailData;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.pulltorefresh.PullToRefreshScrollView;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.ui.ToastView;

/**
 * 
 * <p>
 * 描述：<br/>
 * 交易详情页
 * 
 */
public class DealingDetailsActivity extends BaseActivity {

	private ImageView backButton;
	private TextView titleText;
	TextView nameText;
	TextView amountText;
	TextView productNameText;
	TextView typeText;
	TextView numberText;
	TextView timeText;
	TextView payText;
	TextView resultText;
	ToastView toast;
	private NetService netService;
	private DealingShip dealingShip;
	/**
	 * Built during field initialisation with this activity, before onCreate runs.
	 */
	Handler handler = new DealingDetailsHandler(this);
	TradeDetailData tradeDetailData;
	TradeDetail tradeDetail;
	ServiceData serviceData;
	LinearLayout cutPayLayout;
	TextView cutPayText;
	TextView unitText;
	PullToRefreshScrollView scrollView;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dealing_details);
		StatusBarHelper.apply(this);
		initBaseData();
		initView();
		initData();
		initListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}

	}

	@Override
	public void initBaseData() {
		toast = ToastView.getInstance();
		Intent intent = getIntent();
		// getExtras() must be non-null and must hold a DealingShip under "trade", or this line
		// throws.
		dealingShip = (DealingShip) intent.getExtras().get("trade");
		netService = NetService.getInstance();
		// The request goes out before initView looks up the views; 1021 is handed to
		// DealingDetailsLoadListener along with it.
		loadDetail(1021);
	}

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		titleText = (TextView) findViewById(R.id.tv_title);
		nameText = (TextView) findViewById(R.id.tv_dealing_details_name);
		amountText = (TextView) findViewById(R.id.tv_dealing_details_money);
		productNameText = (TextView) findViewById(R.id.tv_dealing_details_name2);
		typeText = (TextView) findViewById(R.id.tv_dealing_details_type);
		numberText = (TextView) findViewById(R.id.tv_dealing_details_number);
		timeText = (TextView) findViewById(R.id.tv_dealing_details_time);
		payText = (TextView) findViewById(R.id.tv_dealing_details_pay);
		resultText = (TextView) findViewById(R.id.tv_dealing_details_result);

		cutPayText = (TextView) findViewById(R.id.tv_dealing_details_cutpay);
		cutPayLayout = (LinearLayout) findViewById(R.id.llyt_cut_pay);
		unitText = (TextView) findViewById(R.id.tv_dealing_ship_unit);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.scoll_dealing_detail);
	}

	@Override
	public void initData() {
		titleText.setText(R.string.dealing_details);
		// The scroll view stays hidden until bindDetails makes it visible.
		scrollView.setVisibility(View.GONE);
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		scrollView.setOnRefreshListener(new DealingDetailsRefreshListener(this));
	}

	/**
	 * 获取交易详情
	 * @param what
	 */
	final void loadDetail(int what) {
		// Params on the NetService instance are cleared first, so the serial number is set on an
		// empty parameter set.
		netService.clearParams();
		netService.setHttpMethod("GET");
		netService.setParams("serial_no", dealingShip.getSerial_no());
		netService.setUrl("https://api.service.example/trade/detail");
		netService.loader(new DealingDetailsLoadListener(this, what));
	}

	/**
	 * 绑定数据
	 */
	final void bindDetails() {
		// Fills the fields from the DealingShip passed in the intent; the name label shows the
		// product name, and the second label adds the code in parentheses.
		scrollView.setVisibility(View.VISIBLE);
		nameText.setText(dealingShip.getProduct_name());
		productNameText.setText(dealingShip.getProduct_name() + "("
				+ dealingShip.getProduct_code() + ")");
		amountText.setText(dealingShip.getAmount());
		timeText.setText(dealingShip.getTrade_time());
		resultText.setText(dealingShip.getTrade_status_name());
		String type = dealingShip.getTrade_type();
		// Trade type "0" is a buy: the deduction row shows and the unit is R.string.yuan. "1" is a
		// sell: the row hides and the unit is R.string.fen. Any other value leaves the row, unit
		// and type label unchanged, and the type must not be null.
		if (type.equals("0")) {
			cutPayLayout.setVisibility(View.VISIBLE);
			unitText.setText(this.getResources().getString(R.string.yuan));
			typeText.setText("买入");
		} else if (type.equals("1")) {
			cutPayLayout.setVisibility(View.GONE);
			unitText.setText(this.getResources().getString(R.string.fen));
			typeText.setText("卖出");
		}
	}
}
