/*
 * Shows the failed-transaction result screen built from the "buy_status" extra. The serial_no of
 * that extra is put into the error-content text. Tapping the call row dials the service line
 * through CommonUtils. The confirm button or the back key runs closeFlow, which finishes the sell
 * and buy screens, broadcasts the property-details refresh action and closes this screen. Page
 * events are reported as "BuyFail".
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.sdk.AnalyticsAgent;
import com.renvivex.manage.R;
import com.renvivex.manage.app.AppApplication;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.BuyStatusEntity;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.ui.StatusBarHelper;

public class TransationErrorActivity extends BaseActivity {
	private LinearLayout callLL;
	private TextView errorContentTV, titleTV;
	private Button  knowBTN;
	/**
	 * Set in initBaseData. initData dereferences buyStatus.data directly, so a missing extra or a
	 * null data makes onCreate throw.
	 */
	private BuyStatusEntity buyStatus;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initBaseData must run before initData, which reads buyStatus. initView must run before
		// initData and initListener, which use the views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trans_error);
		StatusBarHelper.apply(this, getResources().getColor(R.color.white));
		initBaseData();
		initView();
		initData();
		initListener();
	}

	@Override
	public void onClick(View view) {
		// Only the call row and the confirm button are routed here. Any other id does nothing.
		switch (view.getId()) {
		case R.id.ll_call:
			CommonUtils.callServicePhone(this);
			break;
		case R.id.bt_error_know:
			closeFlow();
			break;
		}
	}
	
	/**
	 * Screens are finished by name, and then the refresh broadcast is sent. finish() comes last,
	 * so this screen closes after the others.
	 */
	private void closeFlow(){
		AppApplication.instance.finishActivitiesContaining("SellOutActivity");
		AppApplication.instance.finishActivitiesContaining("SellOutSureActivity");
		AppApplication.instance.finishActivitiesContaining("PropertyDetailsActivity");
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
		// Hiding the back arrow leaves the button and the back key as the only exits, and both run
		// closeFlow.
		findViewById(R.id.iv_back).setVisibility(View.INVISIBLE);
		titleTV 	 = (TextView) findViewById(R.id.tv_title);
		errorContentTV = (TextView) findViewById(R.id.tv_error_content);
		callLL 		= (LinearLayout) findViewById(R.id.ll_call);
		knowBTN		= (Button) findViewById(R.id.bt_error_know);
	}

	// 初始化数据
	@Override
	public void initData() {
		titleTV.setText(getString(R.string.transation_result));
		// The text shown is the serial number from the status entity, not a separate message
		// field.
		errorContentTV.setText(buyStatus.data.serial_no);
	}

	// 初始化监听器
	@Override
	public void initListener() {
		knowBTN.setOnClickListener(this);
		callLL.setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// closeFlow runs on the back key. The event still reaches super, so the default back
		// handling follows.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeFlow();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Tagged "BuyFail". Each onResume start is closed by the onPageEnd in onPause.
		AnalyticsAgent.onPageStart("BuyFail");
		AnalyticsAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("BuyFail");
		AnalyticsAgent.onPause(this);
	}
}
