/*
 * Shows the order-result screen for a transaction that has been accepted, using the
 * BuyStatusEntity passed in the "buy_status" extra. It displays the serial number and the first
 * two description lines. The confirm button and the back key both run closeFlow, which closes the
 * buy and sell screens, broadcasts a refresh action and finishes this screen. Page start and end
 * events are reported under "BuySuccess".
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.analytics.sdk.AnalyticsAgent;
import com.renvivex.manage.R;
import com.renvivex.manage.app.AppApplication;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.BuyStatusEntity;
import com.renvivex.manage.ui.StatusBarHelper;

/**
 * @category 委托处理中
 */
public class TransationAcceptActivity extends BaseActivity {
	private TextView orderNumberTV, timeStartTV, timeEndTV, titleTV;
	private Button  knowBTN;
	/**
	 * Read from the intent in initBaseData. initData reads data.serial_no and descriptions 0 and 1
	 * without checks, so the extra must be present and hold at least two descriptions, or onCreate
	 * throws.
	 */
	private BuyStatusEntity buyStatus;
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The init calls run in this order because initData needs both buyStatus and the views,
		// and initListener needs knowBTN.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transation_accept);
		StatusBarHelper.apply(this, getResources().getColor(R.color.white));
		initBaseData();
		initView();
		initData();
		initListener();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.bt_accept_know:
				closeFlow();
				break;
		}
	}
	
	/**
	 * Closes the buy and sell screens by name through AppApplication. It then sends a broadcast
	 * with action refresh_propertyDetailsActivity to any receiver registered for it, and finishes
	 * itself last.
	 */
	private void closeFlow(){
		AppApplication.instance.finishActivitiesContaining("ProductBuyConfirmActivity");
		AppApplication.instance.finishActivitiesContaining("ProductBuyActivity");
		AppApplication.instance.finishActivitiesContaining("ProductRiskWarnActivity");
		AppApplication.instance.finishActivitiesContaining("SellOutActivity");
		AppApplication.instance.finishActivitiesContaining("SellOutSureActivity");
		AppApplication.instance.finishActivitiesContaining("PropertyDetailsActivity");
		Intent intent = new Intent();
		intent.setAction("refresh_propertyDetailsActivity");
		sendBroadcast(intent);
		finish();
	}

	// 初始化基础数据
	@Override
	public void initBaseData() {
		buyStatus = (BuyStatusEntity) getIntent().getSerializableExtra("buy_status");
	}

	// 初始化控件
	@Override
	public void initView() {
		// INVISIBLE keeps the arrow's layout space. With the arrow hidden, the only exits are the
		// button and the back key, and both run closeFlow.
		findViewById(R.id.iv_back).setVisibility(View.INVISIBLE);
		titleTV 	 = (TextView) findViewById(R.id.tv_title);
		orderNumberTV = (TextView) findViewById(R.id.tv_order_number);
		timeStartTV 	= (TextView) findViewById(R.id.tv_dealingresult_timestart);
		timeEndTV		= (TextView) findViewById(R.id.tv_dealingresult_timeend);
		knowBTN		= (Button) findViewById(R.id.bt_accept_know);
	}

	// 初始化数据
	@Override
	public void initData() {
		titleTV.setText(getString(R.string.transation_result));
		// The prefix "订单编号:" is joined directly to the serial number, with no space between them.
		orderNumberTV.setText("订单编号:"+buyStatus.data.serial_no);
		timeStartTV.setText(buyStatus.data.descriptions.get(0));
		timeEndTV.setText(buyStatus.data.descriptions.get(1));
	}

	// 初始化监听器
	@Override
	public void initListener() {
		knowBTN.setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back, closeFlow runs first. The event is then still passed to super, so the default
		// back handling also applies.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeFlow();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, under the same page name.
		AnalyticsAgent.onPageStart("BuySuccess");
		AnalyticsAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("BuySuccess");
		AnalyticsAgent.onPause(this);
	}
	
}
