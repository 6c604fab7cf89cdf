/*
 * Lists the trades of one product, given by the product_code and name extras, in a ListView inside
 * a pull-to-refresh scroll view. initBaseData sends the first request with code 1021 through the
 * NetService instance, and DealingProgressLoadListener gets this activity and the code. The retry
 * button hides the no-network row and sends the same request again. initData starts both the
 * scroll view and the no-network row hidden, and list item clicks go to
 * DealingProgressItemClickListener.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivex.manage.R;
import com.renvivex.manage.adapter.DealingShipAdapter;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.DealingShip;
import com.renvivex.manage.bean.DealingShipData;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.pulltorefresh.PullToRefreshScrollView;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.ui.ToastView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>
 * 描述：<br/>
 * 交易进展
 * 
 */
public class DealingProgressActivity extends BaseActivity {

	private ImageView backButton;
	private TextView titleText;
	private TextView nameText;
	private TextView productCodeText;
	LinearLayout noNetLayout;
	private Button retryButton;
	PullToRefreshScrollView scrollView;
	ListView listView;
	DealingShipAdapter adapter;
	private String productCode;
	DealingShipData dealingShipData;
	ServiceData serviceData;
	List<DealingShip> dealingShips = new ArrayList<DealingShip>();
	private NetService netService;
	/**
	 * Built during field initialisation with this activity, so it exists before the first load is
	 * sent.
	 */
	Handler handler = new DealingProgressHandler(this);
	ToastView toast;
	private String name;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dealing_progress);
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
		case R.id.btn_next_loading:
			// The no-network row is hidden before the reload is sent, and the reload uses the same
			// code 1021 as the first load.
			noNetLayout.setVisibility(View.GONE);
			loadProgress(1021);
			break;
		}
	}

	@Override
	public void initBaseData() {
		Intent intent = getIntent();
		productCode = intent.getStringExtra("product_code");
		name = intent.getStringExtra("name");
		netService = NetService.getInstance();
		toast = ToastView.getInstance();
		// The first load is sent from here, before initView has looked up any view.
		loadProgress(1021);
	}

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		titleText = (TextView) findViewById(R.id.tv_title);
		noNetLayout = (LinearLayout) findViewById(R.id.llyt_net_no);
		retryButton = (Button) findViewById(R.id.btn_next_loading);
		listView = (ListView) findViewById(R.id.lv_dealing_progress);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.scroll_dealing_progress);
		nameText = (TextView) findViewById(R.id.tv_progress_name);
		productCodeText = (TextView) findViewById(R.id.tv_progress_productcode);
	}

	@Override
	public void initData() {
		titleText.setText(R.string.propetry_dealing);
		scrollView.setVisibility(View.GONE);
		noNetLayout.setVisibility(View.GONE);
		nameText.setText(name);
		// The code is wrapped in parentheses: a code of 000123 shows as (000123), and a missing
		// extra shows as (null) through string concatenation.
		productCodeText.setText("(" + productCode + ")");
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		scrollView.setOnRefreshListener(new DealingProgressRefreshListener(this));
		listView.setOnItemClickListener(new DealingProgressItemClickListener(this));
	}

	/**
	 * 获取交易进展数据
	 * 
	 * @param what
	 *            标识
	 */
	final void loadProgress(int what) {
		// Each call sets the method, clears the params and sets the product code again, so every
		// refresh and retry sends the same query.
		netService.setHttpMethod("GET");
		netService.clearParams();
		netService.setParams("product_code", productCode);
		netService.setUrl("https://api.service.example/asset/tradelist");
		netService.loader(new DealingProgressLoadListener(this, what));
	}

	@Override
	public void onResume() {
		super.onResume();
		com.a.a.b.a("TransactionHistory");
		com.a.a.b.b(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.a.a.b.b("TransactionHistory");
		com.a.a.b.a(this);
	}
}
