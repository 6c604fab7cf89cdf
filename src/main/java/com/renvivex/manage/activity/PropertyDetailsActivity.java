/*
 * Shows the details of one held product, identified by the product_code passed in the launching
 * intent, and routes the user from it to the buy, sell, trade-progress and history-income screens.
 * The detail request is sent in initBaseData, before initView, and its result goes to a
 * PropertyDetailsLoadListener holding this activity. initData hides the scroll content and bottom
 * bar, so nothing shows until something makes them visible. Buy and sell taps read assetsDetail
 * and are gated by buyStatus and sellStatus, so they depend on those fields having been filled
 * from a loaded detail.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvivex.manage.R;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.AssetsDetailData;
import com.renvivex.manage.bean.LoginData;
import com.renvivex.manage.bean.ProductDetailItemEntity;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.storage.SharedPrefs;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.pulltorefresh.PullToRefreshScrollView;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.ui.ToastView;

/***
 * 资产详情
 *
 */
public class PropertyDetailsActivity extends BaseActivity {

	private ImageView backButton;

	private TextView titleText;

	/* 产品名称 */
	TextView propertyNameText;

	TextView timeText;

	TextView incomeText;

	TextView incomeLabelText;

	TextView unitText;

	TextView rateText;

	TextView rateLabelText;

	/* 卖出按钮 */
	TextView sellOutText;

	/* 买入按钮 */
	TextView buyText;

	/* 交易进度 */
	private RelativeLayout tradeLayout;

	/* 历史收益 */
	private RelativeLayout historyLayout;

	/* PULLTOREFERSH */
	PullToRefreshScrollView detailScrollView;

	/**
	 * Key for every request and every screen opened from here; null if the launching intent
	 * carried no product_code extra.
	 */
	private String productCode;

	ToastView toast;

	private LoginData.UserInfo userInfo;

	String disclosureDate;

	/* 网络请求 */
	private NetService netService;
	/**
	 * Read on buy and sell taps and in needRiskWarning; each of those dereferences it, so it must
	 * be set before they run.
	 */
	AssetsDetailData assetsDetail;
	ServiceData serviceData;

	/* 买入 赎回 状态 0 未开放 1 开放 */
	int assetClass, buyStatus, sellStatus;

	/* 无网络情况 */
	LinearLayout noNetLayout;
	private Button nextLoadingButton;
	LinearLayout bottomLayout;

	Handler handler = new PropertyDetailsHandler(this);

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_property_details);
		StatusBarHelper.apply(this);
		initBaseData();
		initView();
		initData();
		initListener();
	}

	@Override
	public void onClick(View v) {
		// One Intent is built up front; each case sets its own target class and extras on it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_next_loading:
			noNetLayout.setVisibility(View.GONE);
			// Retry after a network failure hides the no-network layout and repeats the same load
			// that initBaseData starts.
			loadAssetDetail(1021);
			break;
		case R.id.rlyt_property_trade:
			intent.setClass(PropertyDetailsActivity.this, DealingProgressActivity.class);
			// getText returns a CharSequence, so the "name" extra is stored as a CharSequence, not
			// a String.
			intent.putExtra("name", propertyNameText.getText());
			intent.putExtra("product_code", productCode);
			startActivity(intent);
			break;
		case R.id.rlyt_propetry_history:
			intent.setClass(PropertyDetailsActivity.this, HistoryIncomeActivity.class);
			intent.putExtra("name", propertyNameText.getText());
			intent.putExtra("product_code", productCode);
			startActivity(intent);
			break;
		case R.id.tv_propetry_buy:

			if (buyStatus == 1) {
				// The product entity is rebuilt from the loaded detail, with disclosure_date taken
				// from the launching intent instead.
				ProductDetailItemEntity product = new ProductDetailItemEntity();

				product.product_code = productCode;
				product.product_name = assetsDetail.getData().getProduct().product_name;
				product.disclosure_date = disclosureDate;
				product.asset_class = assetsDetail.getData().getProduct().asset_class;
				product.wfsy = assetsDetail.getData().getProduct().wfsy;
				product.nhsyl = assetsDetail.getData().getProduct().nhsyl;
				product.navpu = assetsDetail.getData().getProduct().navpu;
				product.anavpu = assetsDetail.getData().getProduct().anavpu;
				product.risk_level = assetsDetail.getData().getProduct().risk_level;
				product.zdf = assetsDetail.getData().getProduct().zdf;

				// Put before the branch so the risk-warning screen and the buy screen both receive
				// the minimum amount.
				intent.putExtra("pay_limit", assetsDetail.getData().getProduct().first_min);

				// The two destinations read the product under different extra keys:
				// "product_detail_item" for the warning screen and "product_info" for the buy
				// screen.
				if (needRiskWarning()) {
					intent.putExtra("product_detail_item", product);
					intent.setClass(PropertyDetailsActivity.this, ProductRiskWarnActivity.class);
					startActivity(intent);
				} else {
					intent.setClass(PropertyDetailsActivity.this, ProductBuyActivity.class);
					intent.putExtra("product_info", product);
					startActivity(intent);
				}

			}

			break;
		case R.id.tv_propetry_out:
			if (sellStatus == 1) {
				intent.setClass(PropertyDetailsActivity.this, SellOutActivity.class);
				intent.putExtra("product_code", productCode);
				intent.putExtra("pay_limit", assetsDetail.getData().getProduct().first_min);
				startActivity(intent);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 用户信息缺失或用户风险测评低于产品风险等级时返回 true
	 */
	private boolean needRiskWarning() {
		// Reset first so that a user parsed on an earlier call cannot stand in when the stored
		// JSON is now empty or unparsable.
		userInfo = null;

		String info = (String) SharedPrefs.get("com.renvivex.manage.userInfo", "");
		if (!info.equals("")) {
			try {
				// A parse failure is swallowed and leaves userInfo null, which the check below
				// treats as needing the warning.
				userInfo = new Gson().fromJson(info, LoginData.UserInfo.class);
			} catch (Exception e) {
			}
		}

		if (userInfo == null) {
			return true;
		} else {
			// risk_type must be a decimal integer string for Integer.valueOf. Example: a risk_type
			// of "2" against a product level that toRiskLevel maps to 3 gives 2 < 3, so the
			// warning screen is shown.
			return Integer.valueOf(userInfo.getRisk_type()) < CommonUtils.toRiskLevel(assetsDetail.getData()
					.getProduct().risk_level);
		}

	}

	@Override
	public void initBaseData() {

		productCode = getIntent().getStringExtra("product_code");
		disclosureDate = getIntent().getStringExtra("disclosure_date");

		// netService must be assigned before loadAssetDetail runs, because that method uses it
		// straight away.
		netService = NetService.getInstance();
		toast = ToastView.getInstance();
		loadAssetDetail(1021);
	}

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		titleText = (TextView) findViewById(R.id.tv_title);
		propertyNameText = (TextView) findViewById(R.id.tv_property_name);

		timeText = (TextView) findViewById(R.id.tv_propetry_time);
		incomeText = (TextView) findViewById(R.id.tv_propetry_income);
		incomeLabelText = (TextView) findViewById(R.id.tv_property_11);
		unitText = (TextView) findViewById(R.id.tv_property_unit);
		rateText = (TextView) findViewById(R.id.tv_property_21);
		rateLabelText = (TextView) findViewById(R.id.tv_property_22);
		buyText = (TextView) findViewById(R.id.tv_propetry_buy);
		sellOutText = (TextView) findViewById(R.id.tv_propetry_out);
		tradeLayout = (RelativeLayout) findViewById(R.id.rlyt_property_trade);
		historyLayout = (RelativeLayout) findViewById(R.id.rlyt_propetry_history);

		detailScrollView = (PullToRefreshScrollView) findViewById(R.id.scroll_property_detail);

		noNetLayout = (LinearLayout) findViewById(R.id.llyt_net_no);
		nextLoadingButton = (Button) findViewById(R.id.btn_next_loading);

		bottomLayout = (LinearLayout) findViewById(R.id.llyt_property_bottom);
	}

	@Override
	public void initData() {
		titleText.setText(R.string.assets);
		// The no-network layout, the content and the bottom bar all start hidden.
		noNetLayout.setVisibility(View.GONE);

		detailScrollView.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		buyText.setOnClickListener(this);
		sellOutText.setOnClickListener(this);
		tradeLayout.setOnClickListener(this);
		historyLayout.setOnClickListener(this);
		nextLoadingButton.setOnClickListener(this);
		// Pull-to-refresh is handled by a separate listener that is given this activity.
		detailScrollView.setOnRefreshListener(new PropertyRefreshListener(this));
	}

	final void loadAssetDetail(int loadType) {
		// Parameters are cleared first so that values left on the NetService instance by earlier
		// requests are not sent with this one.
		netService.clearParams();
		netService.setHttpMethod("GET");
		netService.setParams("product_code", productCode);
		netService.setUrl("https://app.company.example/asset/detail");
		// loadType is passed through unchanged to the listener that handles the response.
		netService.loader(new PropertyDetailsLoadListener(this, loadType));
	}

}
