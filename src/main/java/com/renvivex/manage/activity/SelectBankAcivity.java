/*
 * Lists banks for the user to pick one. initBaseData sends a GET for the bank list before the
 * views exist, and SelectBankLoadListener gets the reply together with this activity. List taps go
 * to SelectBankItemClickListener. onClick returns the chosen entry of bankList under the "bank"
 * extra with result code 101.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvivex.manage.R;
import com.renvivex.manage.adapter.BankInfoAdapter;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.BankInfo;
import com.renvivex.manage.bean.BankList;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.pulltorefresh.PullToRefreshListView;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.ui.ToastView;

import java.util.ArrayList;

/**
 * 选择银行
 *
 */
public class SelectBankAcivity extends BaseActivity{

	private ImageView backView;
	private TextView titleView;
	PullToRefreshListView listView;
	ToastView toast;
	BankList bankList;
	ArrayList<BankInfo> bankItems = new ArrayList<BankInfo>();
	BankInfoAdapter bankAdapter;
	Handler handler = new SelectBankHandler(this);

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_bank);
		// 设置沉浸式通知栏
		StatusBarHelper.apply(this);
		initBaseData();
		initView();
		initData();
		initListener();
	}

	@Override
	public void initBaseData() {
		// An empty BankList is created before the request, so bankList is not null when onClick
		// reads it.
		bankList = new BankList();
		toast =  ToastView.getInstance();
		NetService netService = NetService.getInstance();
		netService.setHttpMethod("GET");
		// Parameters are cleared so the request carries none.
		netService.clearParams();
		netService.setUrl("http://api.example/payment/banklist");
		netService.loader(new SelectBankLoadListener(this));
	}

	@Override
	public void initView() {
		backView = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		listView = (PullToRefreshListView) findViewById(R.id.lv_bank_list);
	}

	@Override
	public void initData() {
		titleView.setText(getString(R.string.select_bank));
	}

	@Override
	public void initListener() {
		backView.setOnClickListener(this);
		listView.setOnItemClickListener(new SelectBankItemClickListener(this));
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default: //选择银行
			// Any view other than back must carry its list position as a tag; for example, tag "2"
			// returns the third BankInfo of bankList.getData().
			intent.putExtra("bank", bankList.getData().get(Integer.valueOf(view.getTag().toString()).intValue()));
			setResult(101, intent);
			finish();
			break;	
		}
	}
	
}
