/*
 * Builds the finance home screen: a JazzyListView whose header shows either the logged-in user's
 * avatar, name and profit or just a login icon, followed by a row of activity banner images and a
 * product list backed by HomeProductAdapter. createView inflates the layout and picks the header
 * from MainActivity.currentTab. initViews then wires clicks to the views that header contains.
 * initData either requests home data through the shared NetService or redraws the products
 * MainActivity already holds. Requests pass this fragment to their load listeners, and
 * renderProducts and showMessageCount are the package-level methods that draw products and the
 * unread badge.
 */
package com.renvivex.manage.fragement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.google.gson.Gson;
import com.renvivex.manage.R;
import com.renvivex.manage.activity.AccountSettingActivity;
import com.renvivex.manage.activity.FinancesActivity;
import com.renvivex.manage.activity.HighFinancialActivity;
import com.renvivex.manage.activity.HotProductActivity;
import com.renvivex.manage.activity.LoginPwdAcivity;
import com.renvivex.manage.activity.MainActivity;
import com.renvivex.manage.activity.ServiceMessageActivity;
import com.renvivex.manage.adapter.HomeProductAdapter;
import com.renvivex.manage.base.BaseFragment;
import com.renvivex.manage.bean.LoginData;
import com.renvivex.manage.bean.MessageListEntity;
import com.renvivex.manage.bean.ProductMainEntity;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.listview.JazzyListView;
import com.renvivex.manage.listview.ScaleTransitionEffect;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.storage.SharedPrefs;
import com.renvivex.manage.ui.ToastView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 理财首页Fragement
 */
public class FinancesFragement extends BaseFragment {
	Context context;
	MainActivity mainActivity;
	private JazzyListView listView;
	private ImageView avatarView;
	private TextView nameView;
	private TextView profitView;
	private ImageView loginIcon;
	private ImageView messageIcon;
	private TextView messageCountView;
	private LinearLayout activityLayout;
	private LinearLayout hotLayout;
	private LinearLayout highLayout;
	private LinearLayout productLayout;
	private HomeProductAdapter adapter;
	ToastView toast;
	/**
	 * Starts empty. initHeaderViews builds the first adapter from productData.data.products, so
	 * this relies on a new ProductMainEntity having non-null data.
	 */
	public ProductMainEntity productData;
	private NetService netService;
	Handler handler = new FinancesHandler(this);
	/**
	 * Set only by showUserInfo, and only when the cached user has an account; onResume and
	 * onHiddenChanged read it to refresh the avatar and the profit.
	 */
	LoginData.UserInfo userInfo = null;
	private View headerView;
	MessageListEntity messageList;

	@Override
	@SuppressLint("NewApi")
	public View createView(LayoutInflater inflater) {
		this.context = getActivity();
		mainActivity = (MainActivity) getActivity();
		netService = NetService.getInstance();
		toast = ToastView.getInstance();
		productData = new ProductMainEntity();
		rootView = inflater.inflate(R.layout.fragment_finances_main, null);
		listView = (JazzyListView) rootView.findViewById(R.id.lv_home_content);
		listView.setTransitionEffect(new ScaleTransitionEffect());
		// currentTab 1 selects the logged-in header, with avatar, name, profit and the high-end
		// entry; any other value selects the header with only a login icon. initViews branches on
		// the same value, because the other header's views stay null.
		if (MainActivity.currentTab == 1) {
			initHeaderViews(inflater, true);
		} else {
			initHeaderViews(inflater, false);
		}
		return rootView;
	}

	@Override
	public void initViews() {
		if (MainActivity.currentTab == 1) {// 登录
			avatarView.setOnClickListener(this);
			highLayout.setOnClickListener(this);
			profitView.setOnClickListener(this);
		} else {// 未登录
			loginIcon.setOnClickListener(this);
		}
		productLayout.setOnClickListener(this);
		hotLayout.setOnClickListener(this);
		messageIcon.setOnClickListener(this);
		listView.setOnItemClickListener(new FinancesItemClickListener(this));
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// 未缓存时请求产品数据，否则使用主界面已有数据
		if (!MainActivity.financesVisible) {
			// Together with the outer check, home data loads only when financesVisible is false
			// and initialized isn't true. When financesVisible is true, products are redrawn from
			// mainActivity.productMain; when initialized is true, nothing happens here.
			if (mainActivity.initialized != true) {
				requestHomeData();
			}
		} else {
			renderProducts(mainActivity.productMain);
		}
	}

	/**
	 * 请求首页数据
	 */
	public void requestHomeData() {
		// NetService is a shared instance, so the method, cleared params and URL are set right
		// before loader; clearParams drops parameters left over from an earlier request.
		netService.setHttpMethod("GET");
		netService.clearParams();
		netService.setUrl("https://api.finance.example/app/index");
		netService.loader(new ProductMainLoadListener(this));
	}


	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_home_login: // 登录
			MainActivity.resetFinances = true;
			Intent loginIntent = new Intent();
			loginIntent.putExtra("isJump", false);
			loginIntent.setClass(mainActivity, LoginPwdAcivity.class);
			startActivity(loginIntent);
			break;
		case R.id.civ_icon: // 头像点击
			Intent ivIntent = new Intent();
			ivIntent.setClass(context, AccountSettingActivity.class);
			startActivity(ivIntent);
			// Besides opening account settings, this checks MainActivity's tag2 radio button; the
			// profit click below checks the same button without opening anything.
			@SuppressWarnings("deprecation")
			RadioButton avatarAccountTab = (RadioButton) mainActivity.findViewById(R.id.tag2);
			avatarAccountTab.setChecked(true);
			break;
		case R.id.tv_profit: // 收益点击
			@SuppressWarnings("deprecation")
			RadioButton profitAccountTab = (RadioButton) mainActivity.findViewById(R.id.tag2);
			profitAccountTab.setChecked(true);
			break;
		case R.id.ll_home_hot: // 热点理财
			Intent hotIntent = new Intent();
			hotIntent.setClass(getActivity(), HotProductActivity.class);
			startActivity(hotIntent);
			break;
		case R.id.ll_home_high: // 高端理财
			Intent highIntent = new Intent();
			highIntent.setClass(getActivity(), HighFinancialActivity.class);
			startActivity(highIntent);
			break;
		case R.id.ll_home_product: // 产品理财
			Intent productInten = new Intent();
			productInten.setClass(context, FinancesActivity.class);
			startActivity(productInten);
			break;
		case R.id.iv_home_message:// 消息处理
			Intent intent = new Intent();
			// ServiceMessageActivity always receives a message extra: either the array wrapped by
			// Arrays.asList, or an empty ArrayList when no list or data has arrived.
			if (mainActivity.messageList != null && mainActivity.messageList.data != null) {
				intent.putExtra("message", (Serializable) Arrays.asList(mainActivity.messageList.data));
			} else {
				intent.putExtra("message", (Serializable) new ArrayList<>());
			}
			intent.setClass(context, ServiceMessageActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}


	}

	/**
	 * 读取登录信息
	 */
	private void loadCachedUserInfo() {
		// An empty string means nothing is cached. Malformed JSON is swallowed and leaves the user
		// null, so the header keeps its layout defaults.
		String userInfoStr = (String) SharedPrefs.get("com.renvivex.manage.userInfo", "");
		// This local shadows the field; the field is set only through showUserInfo.
		LoginData.UserInfo userInfo = null;
		if (!userInfoStr.equals("")) {
			Gson gson = new Gson();
			try {
				userInfo = gson.fromJson(userInfoStr, LoginData.UserInfo.class);
			} catch (Exception e) {

			}
		}
		if (userInfo != null) {
			showUserInfo(userInfo);
		}
	}

	/**
	 * 请求消息
	 */
	final void requestMessages() {
		// Follows the same shared-NetService sequence as requestHomeData, and the result goes to a
		// MessageListLoadListener that holds this fragment.
		netService.setHttpMethod("GET");
		netService.clearParams();
		netService.setUrl("https://api.finance.example/service/messages");
		netService.loader(new MessageListLoadListener(this));
	}

	/**
	 * 绘制理财产品数据
	 * @param entity
	 * 		  产品数据实体
	 */
	@SuppressLint("NewApi")
	void renderProducts(ProductMainEntity entity) {
		// A null entity, data or activities skips all drawing, including the products even when
		// they are present.
		if(entity == null || entity.data == null || entity.data.activities == null){
			return;
		}
		// Results can arrive after the fragment detaches, and getResources below throws unless the
		// fragment is attached.
		if(!isAdded()){
			return;
		}
		// 活动数据
		if (entity.data.activities.size() > 0) {
			// The row is cleared only when new activities exist, so repeated calls don't stack
			// banners; an empty list leaves the previous banners in place.
			activityLayout.removeAllViews();
			for (int i = 0; i < entity.data.activities.size(); i++) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						getResources().getDimensionPixelSize(R.dimen.activity_hight));
				ImageView imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setLayoutParams(params);
				imageView.setBackgroundColor(getResources().getColor(R.color.color_0087d5));
				DisplayImageOptions activityOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
				ImageLoader.getInstance().displayImage(entity.data.activities.get(i).image, imageView, activityOptions);
				activityLayout.addView(imageView);
				// Each banner gets its own click listener, which carries that activity's detail
				// link.
				bindActivityClick(imageView, entity.data.activities.get(i).detail);
			}
		}
		// 绑定产品数据
		adapter = new HomeProductAdapter(context, entity.data.products);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	/**
	 * 设置跳转监听
	 * 
	 * @param view
	 *            UI对象
	 * 
	 * @param link
	 *            活动地址
	 * 
	 */
	private void bindActivityClick(ImageView view, String link) {
		view.setOnClickListener(new ActivityLinkClickListener(this, link));
	}

	/**
	 * 初始化头部数据
	 * @param inflater
	 *            布局对象
	 * @param isLogin
	 *            登录状态
	 */

	@SuppressLint("InflateParams")
	private void initHeaderViews(LayoutInflater inflater, boolean isLogin) {
		// 登录获取信息
		if (isLogin) {
			headerView = inflater.inflate(R.layout.product_main_login, null);
			avatarView = (ImageView) headerView.findViewById(R.id.civ_icon);
			nameView = (TextView) headerView.findViewById(R.id.tv_name);
			profitView = (TextView) headerView.findViewById(R.id.tv_profit);
			highLayout = (LinearLayout) headerView.findViewById(R.id.ll_home_high);
			// Runs after avatarView, nameView and profitView are found, because showUserInfo
			// writes into them.
			loadCachedUserInfo();
		}
		// 未登录
		else {
			headerView = inflater.inflate(R.layout.product_main_header, null);
			loginIcon = (ImageView) headerView.findViewById(R.id.iv_home_login);
		}

		messageCountView = (TextView) headerView.findViewById(R.id.message_count);
		messageIcon = (ImageView) headerView.findViewById(R.id.iv_home_message);
		activityLayout = (LinearLayout) headerView.findViewById(R.id.ll_product_activity);

		hotLayout = (LinearLayout) headerView.findViewById(R.id.ll_home_hot);
		productLayout = (LinearLayout) headerView.findViewById(R.id.ll_home_product);
		// The header is added before setAdapter below, because older ListView versions reject
		// addHeaderView once an adapter is set.
		listView.addHeaderView(headerView);
		// The icon stays disabled until showMessageCount or onResume enables it.
		messageIcon.setEnabled(false);
		// The adapter is null the first time, so the list starts with productData's products until
		// renderProducts sets a new adapter.
		if (adapter == null) {
			adapter = new HomeProductAdapter(context, productData.data.products);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 绑定用户数据
	 * @param userInfo
	 * 		  用户信息实体
	 * 
	 */
	private void showUserInfo(LoginData.UserInfo userInfo) {
		// Without an account object there is no profit to show, so nothing is drawn.
		if (userInfo == null || userInfo.getUser_account() == null) {
			return;
		}
		this.userInfo = userInfo;
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_user)
				.showImageForEmptyUri(R.drawable.ic_user).showImageOnFail(R.drawable.ic_user).cacheInMemory(true)
				.cacheOnDisc(true).build();
		ImageLoader.getInstance().displayImage(userInfo.getAvatar(), avatarView, options);
		nameView.setText(userInfo.getReal_name());
		// The pattern ##0.00 keeps at least one integer digit and exactly two decimals: 1234.5
		// gives 1234.50, 0.456 gives 0.46 and -3 gives -3.00.
		String profit = new DecimalFormat("##0.00").format(userInfo.getUser_account().getInves_profit_loss());
		profitView.setText(profit);
	}
	/**
	 * 消息数量显示
	 * @param msgList
	 * 			消息列表实体     
	 */
	void showMessageCount(MessageListEntity msgList) {
		// A null list or null data returns before the icon is enabled.
		if (msgList == null || msgList.data == null) {
			return;
		}
		// Status 0 counts as unread; statuses 0, 1, 0 give a count of 2, and the badge shows 2.
		int count = 0;
		int i = 0;
		for (i = 0; i < msgList.data.length; i++) {
			if (msgList.data[i].getStatus() == 0) {
				count++;
			}
		}

		if (count > 0) {
			if (messageCountView.getVisibility() == View.GONE) {
				messageCountView.setVisibility(View.VISIBLE);
			}
			messageCountView.setText(count + "");

		} else if (count == 0) {
			if (messageCountView.getVisibility() == View.VISIBLE) {
				messageCountView.setVisibility(View.GONE);
			}
		}
		// The count is stored so that onResume can redraw the badge without a new request.
		SharedPrefs.put("messageCount", count);
		messageIcon.setEnabled(true);

	}

	@Override
	public void onResume() {
		AnalyticsAgent.onPageStart("ManageFinances");
		// A stored value of 0 (also the default) hides the badge, and any other value is shown as
		// text.
		int messageCount = (Integer) SharedPrefs.get("messageCount", 0);
		if (messageCount == 0) {
			messageCountView.setVisibility(View.GONE);
		} else {
			messageCountView.setVisibility(View.VISIBLE);
			messageCountView.setText(messageCount + "");
		}
		messageIcon.setEnabled(true);// 消息可点击
		if (avatarView != null && userInfo != null && userInfo.getAvatar() != null) {
			// Both ImageLoader caches are emptied before reloading, so the avatar is fetched again
			// instead of served from cache. Every other cached image is cleared too, the banners
			// included.
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
			DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_user)
					.showImageForEmptyUri(R.drawable.ic_user).showImageOnFail(R.drawable.ic_user).cacheInMemory(true)
					.cacheOnDisc(true).build();
			ImageLoader.getInstance().displayImage(userInfo.getAvatar(), avatarView, options);
		}

		super.onResume();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			// Home data reloads whenever the fragment reappears while financesVisible is false.
			if (!MainActivity.financesVisible) {
				requestHomeData();
			}
			// 更新收益
			if (MainActivity.currentTab == 1 && userInfo != null && userInfo.getUser_account() != null) {
				// Uses the profit held since the last showUserInfo call; nothing here fetches the
				// user again.
				profitView.setText(CommonUtils.formatAmount(userInfo.getUser_account().getInves_profit_loss()));
			}
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page that onResume started under the same name.
		AnalyticsAgent.onPageEnd("ManageFinances");

	}
}
