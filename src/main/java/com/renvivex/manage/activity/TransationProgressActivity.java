/*
 * Shows an in-progress screen for a transaction. It needs no intent data. The only action is the
 * confirm button or the back key, and both run closeFlow. That method finishes the sell and buy
 * screens, sends the refresh_propertyDetailsActivity broadcast and closes this activity.
 */
package com.renvivex.manage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvivex.manage.R;
import com.renvivex.manage.app.AppApplication;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.ui.StatusBarHelper;

public class TransationProgressActivity extends BaseActivity {
	private TextView titleTV;
	private Button  knowBTN;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initView looks up views. initData and initListener then
		// rely on the fields that initView fills.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_progress);
		StatusBarHelper.apply(this, getResources().getColor(R.color.white));
		initBaseData();
		initView();
		initData();
		initListener();
	}

	@Override
	public void onClick(View view) {
		// Only the confirm button is registered, so this is the only case handled.
		switch (view.getId()) {
			case R.id.bt_progress_know:
				closeFlow();
				break;
		}
	}
	
	/**
	 * Screens are closed by name through AppApplication. The broadcast lets any receiver
	 * registered for that action refresh, and finish() ends this screen last.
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
	}

	// 初始化控件
	@Override
	public void initView() {
		// The back arrow is hidden so that leaving always goes through closeFlow rather than a
		// plain finish.
		findViewById(R.id.iv_back).setVisibility(View.INVISIBLE);
		titleTV 	 = (TextView) findViewById(R.id.tv_title);
		knowBTN		= (Button) findViewById(R.id.bt_progress_know);
	}

	// 初始化数据
	@Override
	public void initData() {
		titleTV.setText(getString(R.string.transation_result));
	}

	// 初始化监听器
	@Override
	public void initListener() {
		knowBTN.setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key also runs closeFlow. The event is then passed on to super for the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeFlow();
		}
		return super.onKeyDown(keyCode, event);
	}
}
