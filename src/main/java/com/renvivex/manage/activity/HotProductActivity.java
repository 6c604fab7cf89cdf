/*
 * Shows recommended products in a pull-to-refresh list, and tapping a row opens
 * ProductDetailActivity for that product. loadRecommendations runs on start, on every pull and on
 * the retry button. It checks the response envelope, parses the same body into hotProducts and
 * posts message 1. The handler then builds a new ProductAdapter over hotProducts.data. The click
 * listener reads the same hotProducts field, so clicks always refer to the data of the latest
 * successful load.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.analytics.sdk.AnalyticsAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvivex.manage.R;
import com.renvivex.manage.adapter.ProductAdapter;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.ProductHotEntity;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.net.NetCallback;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.pulltorefresh.PullToRefreshBase;
import com.renvivex.manage.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.renvivex.manage.pulltorefresh.PullToRefreshListView;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.ui.ToastView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HotProductActivity extends BaseActivity{

	private NetService netService;
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_product);
		StatusBarHelper.apply(this);
		initBaseData();
		initView();
		initData();
		initListener();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_next_loading:
			netErrorLayout.setVisibility(View.GONE);
			// The error layout is hidden before the retry so it does not stay on screen while the
			// request runs.
			loadRecommendations();
			break;
		}
	}
	/******************************************************/
	ToastView toast;
	@Override
	public void initBaseData() {
		toast=ToastView.getInstance();
		netService=NetService.getInstance();

	}
	/******************************************************/
	private ImageView backButton;
	private TextView titleText;
	/**智能listview**/
	PullToRefreshListView hotListView;
	/*********异常view**********/
	LinearLayout netErrorLayout;
	ImageView netErrorIcon,netErrorTextIcon,noDataIcon;
	private Button nextLoadingButton;
	@Override
	public void initView() {
		backButton=(ImageView) findViewById(R.id.iv_back);
		titleText=(TextView) findViewById(R.id.tv_title);	
		hotListView=(PullToRefreshListView) findViewById(R.id.lv_hot);
		
		netErrorLayout=(LinearLayout) findViewById(R.id.llyt_net_no);
		netErrorIcon=(ImageView) findViewById(R.id.iv_net_no);
		nextLoadingButton=(Button) findViewById(R.id.btn_next_loading);
		netErrorTextIcon=(ImageView) findViewById(R.id.iv_net_no_text);
		noDataIcon=(ImageView) findViewById(R.id.iv_net_no_nodata);
	}

	/******************************************************/
	ProductHotEntity hotProducts;
	private ProductAdapter hotAdapter;
	@Override
	public void initData() {
		netErrorLayout.setVisibility(View.GONE);//异常无网络 默认隐藏
		titleText.setText(getString(R.string.hot_recommend));
		// The first load starts here, after initView, so the callbacks find their views assigned.
		loadRecommendations();
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		nextLoadingButton.setOnClickListener(this);
		hotListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				//更新时间
				String refreshLabel=new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
				String label = String.format("最后更新:%s", refreshLabel);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				loadRecommendations();
			}
		});
		hotListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks before any successful load, or with an empty product array, are ignored.
				if(hotProducts!=null&&hotProducts.data!=null&&hotProducts.data.length!=0){
					// Position 0 is skipped and position p maps to data[p-1], so the list has one
					// leading row before the products. With 3 products, positions 1 to 3 open
					// data[0] to data[2].
					if(position<=hotProducts.data.length&&position!=0){
						Intent intent=new Intent(HotProductActivity.this,ProductDetailActivity.class);
						intent.putExtra("product", hotProducts.data[position-1]);
						// The first attribute is passed on as pay_limit, so each product needs at
						// least one attribute.
						intent.putExtra("pay_limit", hotProducts.data[position-1].attributes[0]);
						startActivity(intent);
					}
				}
			}
		});
	}
	
	/**********************************************
	 * 热卖基金
	 **********************************************/
	final void showHotProducts(ProductHotEntity data) {
		if(data!=null&&data.data!=null){			
			// Each load attaches a new adapter instead of updating the old one.
			hotAdapter=new ProductAdapter(this, data.data);
			hotListView.setAdapter(hotAdapter);
			// The list is shown again here because onFailure hides it.
			hotListView.setVisibility(View.VISIBLE);//失败后重试成功,列表重新展示
		}
	}
	/**********************************************
	 * 网络请求
	 **********************************************/
	final void loadRecommendations(){
		netService.setHttpMethod("GET");
		netService.clearParams();
		netService.setUrl("https://iapp.wealthapp.example/product/recommend");
		// Both callbacks change views directly, while only the adapter swap goes through the
		// handler.
		netService.loader(new NetCallback() {

			@Override
			public void onSuccess(String result) {
				if(result==null||result.length()==0){return;}
				Gson gson=new Gson();
				// The body is parsed twice: first as ServiceData to check error_no and data, then
				// the whole body again as ProductHotEntity.
				ServiceData serviceData=gson.fromJson(result, new TypeToken<ServiceData>(){}.getType());
				if(serviceData!=null&&serviceData.error_no==0&&serviceData.data!=null){
					hotProducts=new Gson().fromJson(result, new TypeToken<ProductHotEntity>(){}.getType());
					if(hotProducts!=null){						
						handler.sendEmptyMessage(1);
					}
				}
				// The pull indicator is stopped for every non-empty response, including server
				// errors, which otherwise leave the list unchanged.
				hotListView.onRefreshComplete();
			}
			@Override
			public void onFailure(String error) {
				// On failure the list is hidden and the error layout shows with its retry button,
				// and the no-data icon is hidden.
				hotListView.setVisibility(View.GONE);
				netErrorLayout.setVisibility(View.VISIBLE);//异常view 展示
				nextLoadingButton.setVisibility(View.VISIBLE);
				noDataIcon.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * Message 1 is the only code handled. It renders whatever hotProducts holds when the message
	 * is processed.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case 1:
				showHotProducts(hotProducts);
				break;
			}
		};
	};
	@Override
	public void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("TopRecommended");
		AnalyticsAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("TopRecommended");
		AnalyticsAgent.onPause(this);
	}
}
