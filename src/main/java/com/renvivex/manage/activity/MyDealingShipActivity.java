/*
 * Shows the user's transaction list. Creating the activity sends a GET request and plays a loading
 * GIF. The result comes back through DealingShipLoadCallback, and the DealingShipHandler field
 * carries it onward. The pull-to-refresh list passes this activity to separate item-click and
 * refresh listener classes. An error layout has one button, and its label decides whether a tap
 * retries the request or opens MainActivity.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.renvivex.manage.R;
import com.renvivex.manage.adapter.DealingShipAdapter;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.DealingShip;
import com.renvivex.manage.bean.DealingShipData;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.pulltorefresh.PullToRefreshListView;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.ui.ToastView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class MyDealingShipActivity extends BaseActivity {

	private ImageView backView;
	private TextView titleView;
	
	PullToRefreshListView listView;
	DealingShipAdapter adapter;
	ToastView toast;
	GifImageView loadingView;
	LinearLayout netNoLayout;
	ImageView netNoImage,netNoTextImage,netNoDataImage;
	Button nextButton;
	GifDrawable loadingDrawable;
	
	ServiceData serviceData;
	DealingShipData dealingShipData;
	/**
	 * Starts as an empty list rather than null, so it can be read before any response arrives.
	 */
	List<DealingShip> dealingShips = new ArrayList<>();

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mydealing_ship);
		StatusBarHelper.apply(this);
		
		// Order matters: initBaseData already sends the request, and initView must run before
		// initData and initListener because both use the views it looks up.
		initBaseData();
		initView();
		initData();
		initListener();
	}
	
	/**
	 * Created when the activity object is built, before onCreate, so it exists before initBaseData
	 * starts the first load.
	 */
	Handler handler = new DealingShipHandler(this);
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_next_loading:
			// One button serves two roles, chosen by its current label: the purchase label opens
			// MainActivity, and any other text means retry.
			if(nextButton.getText().toString().equals("购买理财产品")){
				intent.setClass(this.getApplication(), MainActivity.class);
				startActivity(intent);
			} else {
				// Retry hides the error layout, restarts the GIF for 20 loops and repeats the
				// start-up request type.
				netNoLayout.setVisibility(View.GONE);
				loadingDrawable.setLoopCount(20);
				loadingDrawable.start();
				loadingView.setVisibility(View.VISIBLE);
				loadData(1021);
			}
		default:
			break;
		}
	}

	@Override
	public void initBaseData() {
		toast = ToastView.getInstance();
		// loadingView is looked up here, ahead of initView, because initData later attaches the
		// GIF to it.
		loadingView = (GifImageView) findViewById(R.id.giv_loading_dealingship);
		// 开始加载
		loadData(1021);
	}

	@Override
	public void initView() {
		backView = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		// 界面
		listView = (PullToRefreshListView)findViewById(R.id.lv_mydealing_ship);
		netNoLayout = (LinearLayout) findViewById(R.id.llyt_net_no);
		netNoImage = (ImageView) findViewById(R.id.iv_net_no);
		netNoDataImage = (ImageView) findViewById(R.id.iv_net_no_nodata);
		nextButton = (Button) findViewById(R.id.btn_next_loading);
		netNoTextImage = (ImageView) findViewById(R.id.iv_net_no_text);
	}

	@Override
	public void initData() {
		titleView.setText(R.string.my_transaction);
		netNoLayout.setVisibility(View.GONE);
		
		try {
			// Missing-resource or decoding errors are only printed and not rethrown, so the screen
			// still opens.
			loadingDrawable = new GifDrawable(getResources(), R.drawable.loading_big);
			loadingDrawable.setLoopCount(20);
			loadingView.setImageDrawable(loadingDrawable);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void initListener() {
		backView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		listView.setOnItemClickListener(new DealingShipItemClickListener(this));
		listView.setOnRefreshListener(new DealingShipRefreshListener(this));
	}

	/** 网络加载 */
	final void loadData(int reqType) {
		// Method, parameters and URL are set again on every call, so nothing from an earlier
		// request is carried over. reqType reaches the callback unchanged.
		NetService netService = NetService.getInstance();
		netService.setHttpMethod("GET");
		netService.clearParams();
		netService.setUrl("http://app.service.example/trade/list");
		netService.loader(new DealingShipLoadCallback(this, reqType));
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("MyTransaction");
	    AnalyticsAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("MyTransaction");
		AnalyticsAgent.onPause(this);
	}
}
