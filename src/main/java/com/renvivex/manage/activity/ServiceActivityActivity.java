/*
 * Lists service promotions as images in a pull-to-refresh list, loaded from the activities
 * endpoint through the shared NetService. The first request goes out from initBaseData, before the
 * views are bound. The reload button in the network-error layout hides that layout and repeats the
 * same request with the same code, 1021. Each row shows only an image. Tapping it hands the
 * adapter and the row position to an item click listener.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.sdk.AnalyticsAgent;
import com.renvivex.manage.R;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.ServiceActivity;
import com.renvivex.manage.bean.ServiceActivityData;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.pulltorefresh.PullToRefreshListView;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.ui.ToastView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ServiceActivityActivity extends BaseActivity {

	private ImageView backButton;
	private TextView titleText;
	PullToRefreshListView listView;
	LinearLayout netErrorLayout;
	ImageView netErrorImage;

	private Button reloadButton;

	ImageLoader imageLoader;
	List<ServiceActivity> activities = new ArrayList<ServiceActivity>();
	ServiceActivityData activityData;
	ServiceData serviceData;
	private NetService netService;
	ActivityAdapter adapter;
	ToastView toaster;

	Handler handler = new ServiceActivityHandler(this);

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_activity);

		StatusBarHelper.apply(this);

		initBaseData();

		initView();

		initData();

		initListener();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("ActivityCenter");
		AnalyticsAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("ActivityCenter");
		AnalyticsAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		case R.id.btn_next_loading: {
			netErrorLayout.setVisibility(View.GONE);
			loadActivities(1021);
		}
			break;
		}
	}

	/**
	 * The what code goes straight to ServiceActivityLoadListener, so the caller picks the code the
	 * result arrives with. Params are cleared first because the NetService instance is shared.
	 */
	final void loadActivities(final int what) {

		netService.clearParams();
		netService.setHttpMethod("GET");
		netService
				.setUrl("http://api.service.example/service/activities");
		netService
				.loader(new ServiceActivityLoadListener(this, what));
		
	}

	@Override
	public void initBaseData() {
		toaster = ToastView.getInstance();
		netService = NetService.getInstance();
		// The request is sent before imageLoader is assigned and before initView binds the list.
		loadActivities(1021);
		imageLoader = ImageLoader.getInstance();

	}

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		titleText = (TextView) findViewById(R.id.tv_title);
		listView = (PullToRefreshListView) findViewById(R.id.lv_service_activity);
		netErrorLayout = (LinearLayout) findViewById(R.id.llyt_net_no);
		netErrorImage = (ImageView) findViewById(R.id.iv_net_no);
		reloadButton = (Button) findViewById(R.id.btn_next_loading);

	}

	@Override
	public void initData() {
		titleText.setText("活动中心");
		netErrorLayout.setVisibility(View.GONE);
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		reloadButton.setOnClickListener(this);
		listView.setOnRefreshListener(new ServiceActivityRefreshListener(this));
	}

	class ActivityAdapter extends BaseAdapter {
		/**
		 * Gives code that holds the adapter, such as the click listener created in getView, a
		 * direct reference to the enclosing activity.
		 */
		final ServiceActivityActivity activity = ServiceActivityActivity.this;

		@Override
		public int getCount() {
			return activities.size();
		}

		@Override
		public Object getItem(int position) {
			return activities.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so they change whenever the list content shifts.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are recycled. A view and holder are inflated only when convertView is null, and
			// the holder is carried along as the view's tag.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getApplication(),
						R.layout.item_service_activity, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.iv_service_activity);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Images are cached in memory and on disk, so showing a row again does not have to
			// download its image again. The options object is rebuilt on every bind.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisc(true).build();
			ImageLoader.getInstance()
					.displayImage(activities.get(position).getImage(),
							holder.imageView, options);

			// The listener is replaced on every bind because a recycled view may last have shown a
			// different position.
			holder.imageView.setOnClickListener(new ActivityItemClickListener(
					this, position));

			return convertView;

		}

	}

	class ViewHolder {
		ImageView imageView;
	}

}
