/*
 * Screen shown when a sell trade fails. It displays the "service_message" text from the intent.
 * Its button or a first Back press closes the sell flow and property details screens, broadcasts
 * the refresh action and then finishes, the same exit that SellOutResultActivity uses.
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
import com.renvivex.manage.ui.StatusBarHelper;

public class SelloutResultFailsActivity extends BaseActivity {

	private String message;

	private ImageView backImage;
	private TextView titleView;
	private Button knowButton;
	private TextView messageView;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sellout_result_fails);
		StatusBarHelper.apply(this, getResources().getColor(R.color.white));
		initBaseData();
		initView();
		initData();
		initListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sellout_know_fails:
			finishAllAndBroadcast();
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Finishes every activity whose name contains one of the three strings, so the whole sell flow
	 * and the details screen behind it close. The broadcast then asks any receiver of
	 * refresh_propertyDetailsActivity to reload.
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
		// Message text passed by SellOutSureActivity from the password screen's result.
		message = getIntent().getStringExtra("service_message");
	}
	
	@Override
	public void initView() {
		backImage = (ImageView) findViewById(R.id.iv_back_white);
		titleView = (TextView) findViewById(R.id.tv_title_white);
		messageView = (TextView) findViewById(R.id.tv_fails_show);
		knowButton = (Button) findViewById(R.id.btn_sellout_know_fails);
	}

	@Override
	public void initData() {
		// The back icon is hidden and never given a listener, so only the button and the Back key
		// leave this screen.
		backImage.setVisibility(View.GONE);
		messageView.setText(message);
		titleView.setTextColor(getResources().getColor(R.color.color_666666));
	}
	
	@Override
	public void initListener() {
		knowButton.setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only a Back event with repeat count 0 runs the exit sequence; returning true keeps the
		// default Back handling from also running.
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
		com.a.a.b.a("SellFail"); // 统计页面
		com.a.a.b.b(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.a.a.b.b("SellFail");
		com.a.a.b.a(this);
	}


}
