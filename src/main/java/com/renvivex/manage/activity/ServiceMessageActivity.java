/*
 * Shows the message center from messages handed over in the starting intent under the "message"
 * extra, with no network request on first display. When that extra is missing or empty, the list
 * is hidden and the load-failure layout is shown instead. The reload button then asks
 * MessageLoader for messages. fetchMessages offers a direct request to the messages endpoint that
 * passes a caller-chosen code to its listener. Each row shows a title, the content, a month-day
 * date taken from the end of created_time, and an indicator driven by status.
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
import com.renvivex.manage.bean.Message;
import com.renvivex.manage.bean.MessageData;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.format.MessageLoader;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.pulltorefresh.PullToRefreshListView;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.ui.ToastView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ServiceMessageActivity extends BaseActivity {

	private ImageView backButton;
	private TextView titleText;
	PullToRefreshListView listView;
	LinearLayout netErrorLayout;
	private ImageView netErrorImage;

	private Button reloadButton;

	/**
	 * Backing list for the adapter. initData may replace it with the very list read from the
	 * intent, so both fields can refer to the same object.
	 */
	List<Message> messages = new ArrayList<Message>();
	MessageData messageData;
	ServiceData serviceData;
	private NetService netService;

	MessageAdapter adapter;

	List<Message> intentMessages = new ArrayList<Message>();

	ToastView toaster = ToastView.getInstance();

	Handler handler = new ServiceMessageHandler(this);

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_message);

		StatusBarHelper.apply(this);

		initBaseData();

		initView();

		initData();

		initListener();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("MessageCenter");
		AnalyticsAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("MessageCenter");
		AnalyticsAgent.onPause(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initBaseData() {
		// The unchecked cast expects the sender to put a serializable List of Message under
		// "message". A missing extra gives null, which initData handles.
		intentMessages = (List<Message>) getIntent().getSerializableExtra(
				"message");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		case R.id.btn_next_loading: {
			netErrorLayout.setVisibility(View.GONE);
			loadMessages();
		}
			break;
		}
	}

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		titleText = (TextView) findViewById(R.id.tv_title);
		listView = (PullToRefreshListView) findViewById(R.id.lv_message);
		netErrorLayout = (LinearLayout) findViewById(R.id.llyt_net_no);
		netErrorImage = (ImageView) findViewById(R.id.iv_net_no);
		reloadButton = (Button) findViewById(R.id.btn_next_loading);

	}

	@Override
	public void initData() {
		titleText.setText("消息中心");
		netErrorLayout.setVisibility(View.GONE);
		// A missing or empty list is replaced with a fresh empty list, so intentMessages is never
		// left null, and the error layout is shown instead of the list.
		if (intentMessages == null || intentMessages.size() <= 0) {
			intentMessages = new ArrayList<Message>();
			showLoadError();
		} else {
			messages = intentMessages;
			adapter = new MessageAdapter();
			listView.setAdapter(adapter);
			// Ends any refresh indicator on the list now that the data is in place.
			listView.onRefreshComplete();
		}
	}

	private void loadMessages() {
		MessageLoader.getInstance().loadMessages(
				new ServiceMessageLoadListener(this));
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		reloadButton.setOnClickListener(this);
		listView.setOnItemClickListener(new MessageItemClickListener(this));
		listView.setOnRefreshListener(new ServiceMessageRefreshListener(this));
	}

	class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getApplication(),
						R.layout.item_message, null);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.tv_message_time);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.tv_message_title);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.tv_message_content);
				holder.indicatorView = (ImageView) convertView
						.findViewById(R.id.iv_message_incidate);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.titleView.setText(messages.get(position).getTitle());

			// created_time must be at least four characters long and end in month and day as MMdd.
			// For example, a value ending in "0312" is shown as "03-12".
			String time = messages.get(position).getCreated_time();

			holder.timeView.setText(formatDate(time.substring(time.length() - 4)));
			holder.contentView.setText(messages.get(position).getContent());

			// Status 0 shows the indicator and status 1 hides it. Any other value leaves it as the
			// recycled row last set it.
			if (messages.get(position).getStatus() == 0) {
				holder.indicatorView.setVisibility(View.VISIBLE);

			} else if (messages.get(position).getStatus() == 1) {
				holder.indicatorView.setVisibility(View.GONE);
			}

			return convertView;

		}

	}

	class ViewHolder {
		TextView titleView;
		TextView contentView;
		TextView timeView;
		ImageView indicatorView;
	}

	/**
	 * The list is hidden only if it is currently visible. The load-failure image is set each time
	 * the error layout is shown.
	 */
	final void showLoadError() {
		netErrorLayout.setVisibility(View.VISIBLE);
		if (listView.getVisibility() == View.VISIBLE) {
			listView.setVisibility(View.GONE);
		}
		netErrorImage.setImageResource(R.drawable.loadfail);
	}

	/**
	 * Unlike loadMessages, this goes straight to the messages endpoint on the shared NetService.
	 * It clears earlier params first and hands the what code to ServiceMessageFetchListener.
	 */
	void fetchMessages(final int what) {

		netService = NetService.getInstance();
		netService.clearParams();
		netService.setHttpMethod("GET");
		netService.setUrl("http://api.service.example/service/messages");
		netService.loader(new ServiceMessageFetchListener(this, what));

	}

	/**
	 * Parses a four-digit month and day and reformats it with a dash, so "1105" becomes "11-05".
	 * The year that parsing fills in is never printed. New formatters are made on each call, so
	 * this static method shares no SimpleDateFormat state, which is not thread-safe.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatDate(final String date) {
		SimpleDateFormat parser = new SimpleDateFormat("MMdd");
		SimpleDateFormat format = new SimpleDateFormat("MM-dd");
		Date d = null;
		try {
			d = parser.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return format.format(d);
	}

}
