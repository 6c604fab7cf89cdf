/*
 * Shows a trade result screen with a white status bar. Both the agree button and the white back
 * icon close the activity. onCreate looks up the number and time labels along with the buttons,
 * but nothing here gives those labels any text.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvivex.manage.R;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.ui.StatusBarHelper;

/**
 * 
 * <p>
 * 描述：<br/>
 * 交易信息
 * 
 */
public class DealingResultActivity extends BaseActivity {

	private ImageView backButton;
	private TextView numberText;
	private TextView timeText;
	private Button agreeButton;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dealingresult);
		// Unlike the screens that call apply with no colour, this one passes white explicitly.
		StatusBarHelper.apply(this, getResources().getColor(R.color.white));
		initBaseData();
		initView();
		initData();
		initListener();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Agree and back both just finish, which returns to the screen below in the task.
		case R.id.btn_dealingresult_agree:
			finish();
			break;
		case R.id.iv_back_white:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void initBaseData() {
	}

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.iv_back_white);
		numberText = (TextView) findViewById(R.id.tv_dealingresult_number);
		timeText = (TextView) findViewById(R.id.tv_dealingresult_time);
		agreeButton = (Button) findViewById(R.id.btn_dealingresult_agree);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		agreeButton.setOnClickListener(this);
	}
}
