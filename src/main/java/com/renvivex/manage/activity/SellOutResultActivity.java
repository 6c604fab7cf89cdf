/*
 * Final screen after a successful sell. It shows the time lines and serial number from the
 * BuyStatusEntity passed as "buy_status". Leaving it, either through the button or a first Back
 * press, closes the sell flow and property details screens by class-name match, broadcasts a
 * refresh action, then finishes this screen.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvivex.manage.R;
import com.renvivex.manage.app.AppApplication;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.BuyStatusEntity;
import com.renvivex.manage.ui.StatusBarHelper;

public class SellOutResultActivity extends BaseActivity  {
	
	private BuyStatusEntity buyStatus;
	
	private ImageView backImage;
	private TextView titleView;
	private TextView startTimeView;
	private TextView endTimeView;
	private TextView numberView;
	private Button knowButton;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sellout_dealingresult);
		StatusBarHelper.apply(this,getResources().getColor(R.color.white));
		initBaseData();
		initView();
		initData();
		initListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sellout_know:
			finishAllAndBroadcast();
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Finishes every activity whose name contains one of the three strings, then sends the
	 * refresh_propertyDetailsActivity broadcast. The same sequence appears in
	 * SelloutResultFailsActivity.
	 */
	private void finishAllAndBroadcast() {
		AppApplication.instance.finishActivitiesContaining("SellOutActivity");
		AppApplication.instance
				.finishActivitiesContaining("SellOutSureActivity");
		AppApplication.instance
				.finishActivitiesContaining("PropertyDetailsActivity");
		Intent intent = new Intent();
		intent.setAction("refresh_propertyDetailsActivity");
		sendBroadcast(intent);
	}

	@Override
	public void initBaseData() {
		// Required extra: initData dereferences buyStatus.data without any check.
		buyStatus = (BuyStatusEntity) getIntent().getSerializableExtra("buy_status");
	}

	@Override
	public void initView() {
		backImage = (ImageView) findViewById(R.id.iv_back_white);
		titleView = (TextView) findViewById(R.id.tv_title_white);
		startTimeView = (TextView) findViewById(R.id.tv_dealingresult_timestart);
		endTimeView = (TextView) findViewById(R.id.tv_dealingresult_timeend);
		knowButton = (Button) findViewById(R.id.btn_sellout_know);
		numberView = (TextView) findViewById(R.id.tv_dealingresult_number);
	}

	@Override
	public void initData() {
		// Needs at least two descriptions; only the first four characters of the first one are
		// shown, while the second is shown whole.
		startTimeView.setText(buyStatus.data.descriptions.get(0).substring(0, 4));
		endTimeView.setText(buyStatus.data.descriptions.get(1));
		numberView.setText(buyStatus.data.serial_no);
		// The back icon is hidden even though initListener still registers it, which leaves the
		// button and the Back key as the ways out.
		backImage.setVisibility(View.GONE);
		titleView.setTextColor(getResources().getColor(R.color.color_666666));
	}

	@Override
	public void initListener() {
		backImage.setOnClickListener(this);
		knowButton.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first Back event triggers the exit, so holding Back does not fire it again;
		// returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finishAllAndBroadcast();
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		com.a.a.b.a("SellSuccess"); // 统计页面
		com.a.a.b.b(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.a.a.b.b("SellSuccess");
		com.a.a.b.a(this);
	}

}
