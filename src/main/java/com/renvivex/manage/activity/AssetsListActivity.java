/*
 * Lists the user's assets in a pull-to-refresh list. The first load starts in initBaseData, before
 * the views are bound, and AssetsListLoadListener handles its reply with 1021 as the error code.
 * Results then reach the screen through handler, an AssetsListResultHandler over this activity. A
 * broadcast with the action "refresh_propertyDetailsActivity" puts the list into its refreshing
 * state; the receiver registered for it is removed in onDestroy. The bottom button either opens
 * MainActivity or retries the load, depending on its current text.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.sdk.AnalyticsAgent;
import com.renvivex.manage.R;
import com.renvivex.manage.adapter.AssetsAdapter;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.Assets;
import com.renvivex.manage.bean.AssetsData;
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

public class AssetsListActivity extends BaseActivity {
	private ImageView backImage;
	private TextView titleText;
	
	PullToRefreshListView listView;
	
	/** 与用户交互 **/
	GifImageView loadingView;
	ImageView netErrorImage;
	LinearLayout netErrorLayout;
	Button nextButton;
	ImageView netErrorText;
	ImageView noDataImage;
	ToastView toast;
	AssetsData assetsData;
	ServiceData serviceData;
	GifDrawable loadingDrawable;
	List<Assets> assetsList = new ArrayList<Assets>();
	
	AssetsAdapter adapter;
	Handler handler = new AssetsListResultHandler(this);
	private NetService netService;
	private BroadcastReceiver refreshReceiver;
	
	@SuppressLint("InlinedApi")
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assets_list);
		StatusBarHelper.apply(this);
		initBaseData();
		initView();
		initData();
		initListener();
	}

	/**
	 * 基础数据初始化
	 */
	@Override
	public void initBaseData() {
		toast = ToastView.getInstance();
		netService = NetService.getInstance();
		// The request is sent before initView, so listView and the loading views are not yet bound
		// when it starts.
		loadAssets(1021);
		// 注册广播接收器
	    refreshReceiver = new RefreshReceiver();
	    IntentFilter intentFilter = new IntentFilter("refresh_propertyDetailsActivity"); 
	    // The receiver is registered here and unregistered in onDestroy, and the two calls must
	    // stay paired.
	    registerReceiver(refreshReceiver, intentFilter);
	}
	
	/**
	 * 加载理财品列表
	 * @param errorWhat
	 */
	final void loadAssets(int errorWhat) {
		netService.clearParams();
		netService.setHttpMethod("GET");
		netService.setUrl("http://app.wealthtrade.example/asset/list");
		netService.loader(new AssetsListLoadListener(this, errorWhat)); 
	}
	
	/**
	 * 视图初始化
	 */
	@Override
	public void initView() {
		backImage = (ImageView) findViewById(R.id.iv_back);
		titleText = (TextView) findViewById(R.id.tv_title);
		listView = (PullToRefreshListView) findViewById(R.id.lv_assets);
		loadingView = (GifImageView) findViewById(R.id.giv_loading_assets);
		netErrorLayout = (LinearLayout) findViewById(R.id.llyt_net_no);
		netErrorImage = (ImageView) findViewById(R.id.iv_net_no);
		nextButton = (Button) findViewById(R.id.btn_next_loading);
		netErrorText = (ImageView) findViewById(R.id.iv_net_no_text);
		noDataImage = (ImageView) findViewById(R.id.iv_net_no_nodata);
	}
	
	/**
	 * 设置数据
	 */
	@Override
	public void initData() {
		titleText.setText(getString(R.string.assets_list));
		netErrorLayout.setVisibility(View.GONE);
		
		try {
			loadingDrawable = new GifDrawable(this.getResources(), R.drawable.loading_big);
			// The animation is capped at 20 loops, and a retry resets the same count before
			// starting it again.
			loadingDrawable.setLoopCount(20);	
			loadingView.setImageDrawable(loadingDrawable);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 添加监听事件
	 */
	@Override
	public void initListener() {
		backImage.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// The item-click and refresh listeners are both built over this activity.
		listView.setOnItemClickListener(new AssetsListItemClickListener(this));
		//为listView本身设置下拉刷新监听器
		listView.setOnRefreshListener(new AssetsListRefreshListener(this));
	}

	/**
	 * 重写点击响应方法
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.btn_next_loading:
			// The button's text picks the action. "购买理财产品" opens MainActivity; any other text
			// hides the error panel, restarts the loading animation and reloads with the same 1021
			// code.
			if (nextButton.getText().toString().equals("购买理财产品")) {
				intent.setClass(getApplication(), MainActivity.class);
				startActivity(intent);
			} else {
				netErrorLayout.setVisibility(View.GONE);
				loadingDrawable.setLoopCount(20);
				loadingDrawable.start();
				loadingView.setVisibility(View.VISIBLE);
				loadAssets(1021);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * View进入可交互状态执行
	 */
	@Override
	public void onResume() {
	    super.onResume();
	    // Pairs with the onPageEnd call on the same page name in onPause.
	    AnalyticsAgent.onPageStart("AssetsList");
	    AnalyticsAgent.onResume(this);
	}
	
	/**
	 * View失去焦点执行
	 */
	@Override
	public void onPause() {
	    super.onPause();
	    AnalyticsAgent.onPageEnd("AssetsList");
	    AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This undoes the registerReceiver call in initBaseData, so the receiver does not outlive
		// the activity.
		unregisterReceiver(refreshReceiver);
	}
	
	/**
	 * 重写广播接收类，刷新动作
	 *
	 */
	class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any sender of this broadcast action puts the list into its refreshing state.
			listView.setRefreshing(true);
		}
	}
	
}
