/*
 * Shows financial product categories as a row of title tabs above a swipeable page set. onCreate
 * binds views and then starts a GET request through the shared NetService, with a
 * FinancesLoadListener built on this activity as the callback. renderProducts takes a parsed
 * ProductListEntity, rebuilds the title and type lists in order, and hands them to the scrolling
 * header and the pager adapter. The no-network layout is hidden before each load, and its retry
 * button runs the same request again.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.renvivex.manage.R;
import com.renvivex.manage.adapter.TabFragmentPagerAdapter;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.ProductListEntity;
import com.renvivex.manage.bean.ProductListTypeEntity;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.ui.SyncHorizontalScrollView;
import com.renvivex.manage.ui.ToastView;

import java.util.ArrayList;
import java.util.List;

public class FinancesActivity extends BaseActivity {

	/**
	 * 顶部向左导航图片
	 */
	private ImageView backView;
	/**
	 * 标题
	 */
	private TextView titleView;
	/**
	 * 标题栏不随页面滑动滚动的头部图标视图
	 */
	private ImageView titleImage;
	/**
	 * 头部标题视图
	 */
	SyncHorizontalScrollView titleScrollView;
	/**
	 * 主体内容部分滑动视图
	 */
	ViewPager contentPager;

	/**
	 * 无网络时的界面
	 */
	LinearLayout netErrorLayout;
	/**
	 * 无网络时的顶部图片
	 */
	ImageView netNoView;
	/**
	 * 无网络时的继续加载按钮
	 */
	private Button loadingButton;
	/**
	 * 没有网络时的文字叙述图片
	 */
	ImageView netNoTextView;
	/**
	 * 没有数据时的背景图片
	 */
	ImageView noDataView;

	/**
	 * Toast
	 */
	ToastView toast;
	/**
	 * 网络服务
	 */
	private NetService netService;

	/**
	 * 理财产品头部标题集合
	 */
	private List<String> tabTitles;
	/**
	 * 理财产品头部标题对应要加载到ViewPage的Fragment
	 */
	private List<ProductListTypeEntity> tabTypes;
	/**
	 * 把fragement加入到viewpage适配器
	 */
	private TabFragmentPagerAdapter pagerAdapter;
	ProductListEntity productList;

	/**
	 * Built during field initialisation, so it exists before onCreate runs. It is handed this
	 * activity.
	 */
	Handler handler = new FinancesMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fragement_finances);
		StatusBarHelper.apply(this);
		// Order matters: initData calls loadProducts, which needs netService from initBaseData,
		// and it also needs the views from initView. Listeners are attached last, once the views
		// they go on have been found.
		initBaseData();
		initView();
		initData();
		initListener();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.btn_next_loading: // 无网络时的继续加载按钮
			netErrorLayout.setVisibility(View.GONE);
			// The error layout is hidden first, so a retry starts from the normal screen rather
			// than the error screen.
			loadProducts();
			break;
		default:
			break;
		}
	}

	@Override
	public void initBaseData() {
		toast = ToastView.getInstance();
		netService = NetService.getInstance();
	}

	@Override
	public void initView() {
		productList = new ProductListEntity();
		titleView = (TextView) this.findViewById(R.id.tv_title);
		titleScrollView = (SyncHorizontalScrollView) this.findViewById(R.id.hsv_title);
		contentPager = (ViewPager) this.findViewById(R.id.vp_content);
		titleImage = (ImageView) this.findViewById(R.id.iv_title);
		backView = (ImageView) this.findViewById(R.id.iv_back);
		netErrorLayout = (LinearLayout) this.findViewById(R.id.llyt_net_no);
		netNoView = (ImageView) this.findViewById(R.id.iv_net_no);
		loadingButton = (Button) this.findViewById(R.id.btn_next_loading);
		netNoTextView = (ImageView) this.findViewById(R.id.iv_net_no_text);
		noDataView = (ImageView) this.findViewById(R.id.iv_net_no_nodata);
		// 设置离主界面较近的几个产品主体为预加载模式
		contentPager.setOffscreenPageLimit(1);
	}

	@SuppressLint("NewApi")
	@Override
	public void initData() {
		netErrorLayout.setVisibility(View.GONE);

		// The lists are created before the request goes out because buildTabs clears and refills
		// them when a response is rendered.
		tabTitles = new ArrayList<String>();
		tabTypes = new ArrayList<ProductListTypeEntity>();
		loadProducts();			//请求
		titleView.setText(R.string.produce_title);
	}

	@Override
	public void initListener() {
		backView.setOnClickListener(this);
		loadingButton.setOnClickListener(this);
	}

	/**
	 * 拉取产品列表
	 */
	private void loadProducts() {

		// NetService.getInstance is also used by other screens, so the method, parameters and URL
		// are all reset before each request. This keeps values set elsewhere from being sent with
		// it.
		netService.setHttpMethod("GET");
		netService.clearParams();
		netService.setUrl("https://api.example/product/list");
		netService.loader(new FinancesLoadListener(this));

	}

	/**
	 * 重绘理财产品界面数据(绘制头部标题和主体页面)
	 */
	@SuppressLint("NewApi")
	void renderProducts(ProductListEntity productListEntity) {
		// A null entity or null data leaves the current tabs and pages untouched.
		if (productListEntity != null && productListEntity.data != null) {
			buildTabs(productListEntity.data.types);
			// 绘制头部标题栏
			final int TABNUMBER = 4;
			// At most four tabs fit across the header. For example, 6 types give 4 and 3 types
			// give 3.
			int number = tabTitles.size() < TABNUMBER ? tabTitles.size() : TABNUMBER;
			titleScrollView.setupTabs(contentPager, titleImage, tabTitles.toArray(new String[tabTitles.size()]), number,this);
			// 绘制主体页面
			if (pagerAdapter == null) {
				pagerAdapter = new TabFragmentPagerAdapter(this, this.getFragmentManager(), tabTypes); 
				contentPager.setAdapter(pagerAdapter);
				contentPager.setCurrentItem(0);
			} else {
				pagerAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 创建头部标题和主体视图，一一对应，并根据order字段进行排序
	 */
	public void buildTabs(List<ProductListTypeEntity> types) {
		// Both lists are cleared first, so they always stay in step: entry k of tabTitles is the
		// title of entry k of tabTypes.
		tabTitles.clear();
		tabTypes.clear();
		// Each pass i collects the types whose order equals i, so the output follows order 0, 1, 2
		// and so on. For example, orders [2,0,1] give the types in positions 1, 2, 0. Only orders
		// from 0 to size-1 are reached, so orders [0,5] keep just the first type. Types sharing an
		// order keep their list order, and an empty list leaves both lists empty.
		for (int i = 0; i < types.size(); i++) {
			for (int j = 0; j < types.size(); j++) {
				if (types.get(j).order == i) {
					tabTitles.add(types.get(j).type_name);
					tabTypes.add(types.get(j));
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name "AllProduct" here must match the onPageEnd call in onPause.
		AnalyticsAgent.onPageStart("AllProduct");
		AnalyticsAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("AllProduct");
		AnalyticsAgent.onPause(this);
	}
}
