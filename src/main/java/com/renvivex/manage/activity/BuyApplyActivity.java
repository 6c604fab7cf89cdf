/*
 * Shows a fixed confirmation that a buy request was submitted, with a customer-service label at
 * the top right. onCreate looks up the views, sets the label and message text, and then registers
 * this activity as the click listener for the back icon, the right title and the money label.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvivex.manage.R;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.ui.StatusBarHelper;

/**
 * 
 * <p>
 * 描述：<br/>
 * 买入申请已提交
 * 
 */
public class BuyApplyActivity extends BaseActivity {

	private ImageView backButton;
	private TextView rightTitleText;
	private TextView commentText;
	private TextView commentCountText;
	private TextView upMoneyText;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_apply);
		StatusBarHelper.apply(this);
		initBaseData();
		initView();
		initData();
		initListener();

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void initBaseData() {
	}

	@Override
	public void initView() {
		// initView must run before initData and initListener, because both of them use these
		// fields.
		backButton = (ImageView) findViewById(R.id.iv_back);
		rightTitleText = (TextView) findViewById(R.id.tv_title_right);
		commentText = (TextView) findViewById(R.id.tv_comment_show);
		commentCountText = (TextView) findViewById(R.id.tv_comment_number);
		upMoneyText = (TextView) findViewById(R.id.tv_up_money);

	}

	@Override
	public void initData() {
		rightTitleText.setText(R.string.service_customer);
		commentText.setText("买入申请已提交");

	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		rightTitleText.setOnClickListener(this);
		upMoneyText.setOnClickListener(this);

	}

}
