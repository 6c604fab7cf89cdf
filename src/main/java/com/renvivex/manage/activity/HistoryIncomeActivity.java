/*
 * Shows the dividend history of one product, whose code and name come from the launching intent.
 * initBaseData starts the first request before initView runs, and the request's callbacks touch
 * views assigned in initView, so those callbacks must not arrive before onCreate finishes.
 * loadBonuses fetches the records and replaces bonusDetails, then posts its `what` code to the
 * handler. Code 1021 builds a new adapter over the list, and 1022 only notifies the existing one.
 * HistoryIncomeAdapter reads the bonusDetails field on every call, so it always renders whichever
 * list the last successful response stored.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.analytics.sdk.AnalyticsAgent;
import com.google.gson.Gson;
import com.renvivex.manage.R;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.BonusDetail;
import com.renvivex.manage.bean.HistoryIncomeData;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.net.NetCallback;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.pulltorefresh.PullToRefreshBase;
import com.renvivex.manage.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.renvivex.manage.pulltorefresh.PullToRefreshScrollView;
import com.renvivex.manage.ui.MyListView;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.ui.ToastView;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HistoryIncomeActivity extends BaseActivity{

	private NetService netService;
	/************智能控件************/
	PullToRefreshScrollView refreshScrollView;
	/***********数据************/
	List<BonusDetail> bonusDetails=new ArrayList<BonusDetail>();
	HistoryIncomeAdapter incomeAdapter;
	private String productCode;
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_income);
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
			// Retry uses 1021 rather than 1022 so that a fresh adapter is built, since a failed
			// first load never created one.
			loadBonuses(1021); //刷新数据
			break;
		}
	}
	/************基本信息****************/
	private String productName;
	ToastView toast;
	@Override
	public void initBaseData() {
		productCode=getIntent().getStringExtra("product_code");
		productName=getIntent().getStringExtra("name");
		netService=NetService.getInstance();
		toast=ToastView.getInstance();
		// The first load uses 1021, which makes the handler create and attach the adapter.
		loadBonuses(1021);
	}
	/**********控件相关***************/
	private ImageView backButton;
	private TextView titleText;
	MyListView incomeListView;
	TextView noIncomeText;
	LinearLayout netErrorLayout;
	private Button nextLoadingButton;
	@Override
	public void initView() {
		backButton=(ImageView) findViewById(R.id.iv_back);
		titleText=(TextView) findViewById(R.id.tv_title);	
		incomeListView=(MyListView) findViewById(R.id.lv_history_income);
		refreshScrollView=(PullToRefreshScrollView) findViewById(R.id.scroll_history);
		noIncomeText=(TextView) findViewById(R.id.tv_no_income);
		netErrorLayout=(LinearLayout) findViewById(R.id.llyt_net_no);
		nextLoadingButton=(Button) findViewById(R.id.btn_next_loading);
		
		historyNameText=(TextView) findViewById(R.id.tv_history_name);
		historyTimeText=(TextView) findViewById(R.id.tv_history_time);			
	}
	/*********标题相关***********/
	private TextView historyNameText;
	private TextView historyTimeText;
	/******************************/
	HistoryIncomeData historyIncomeData;
	ServiceData serviceData;
	@Override
	public void initData() {
		titleText.setText(R.string.history_income);
		netErrorLayout.setVisibility(View.GONE);
		// The content area and the empty-text view both start hidden until the first response
		// decides which of them to show.
		refreshScrollView.setVisibility(View.GONE);
		noIncomeText.setVisibility(View.GONE);
		historyNameText.setText(productName);
		// The second header line shows the product code passed in the intent.
		historyTimeText.setText(productCode);
	}
	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		nextLoadingButton.setOnClickListener(this);
		refreshScrollView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The last-updated label is set before the request starts, so it records when the
				// pull happened rather than when the data arrived.
				String refreshLabel=new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
				String label = String.format("最后更新:%s", refreshLabel);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A pull uses 1022, which assumes an adapter already attached by an earlier 1021
				// message.
				loadBonuses(1022); //刷新数据
				
			}
		});
	}


	/**************************************
	 * 加载数据 
	 **************************************/
	final void loadBonuses(final int what){
		// Parameters are cleared first so that values set by an earlier request on the same
		// NetService do not carry over into this one.
		netService.clearParams();
		netService.setHttpMethod("GET");
		netService.setParams("product_code", productCode);
		netService.setUrl("http://iapp.wealthapp.example/asset/bonus");
		netService.loader(new NetCallback() {
			
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(String result) {
				// An empty body changes no view and leaves the pull indicator running.
				if(result==null||result.length()==0){return;}
					
				JSONObject js=null;
				try {
					js = new JSONObject(result);
					serviceData=ServiceData.parseFromJson(js);
					if(serviceData!=null&&serviceData.error_no==0){
						// The envelope's data part is turned back into a string and mapped onto
						// HistoryIncomeData with Gson.
						historyIncomeData=new Gson().fromJson(serviceData.data.toString(), HistoryIncomeData.class);
						if(historyIncomeData==null){
							return;
						}
						// The field is replaced rather than filled in place. The adapter picks up
						// the new list because it reads the field on every call.
						bonusDetails=historyIncomeData.bonuses;
						//控制视图显示状态
						refreshScrollView.setVisibility(View.VISIBLE);//恢复显示刷新控件
						netErrorLayout.setVisibility(View.GONE);//无网络布局 隐藏
						// The pull indicator is stopped before the handler message is posted, on
						// both the first load and later refreshes.
						refreshScrollView.onRefreshComplete();
						handler.sendEmptyMessage(what);
						
					}else {
						// When error_no is non-zero, the server's error_msg is shown in place of
						// the list. If the envelope could not be parsed at all, the text view
						// keeps whatever text it already had.
						noIncomeText.setVisibility(View.VISIBLE);
						refreshScrollView.setVisibility(View.GONE);
						if(serviceData!=null){
							noIncomeText.setText(serviceData.error_msg);
						}
						refreshScrollView.onRefreshComplete();
					}
				} catch (JSONException e) {
					// A malformed JSON body is only logged, and the visible state stays as it was.
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(String error) {
				// A network failure swaps the list for the error layout, whose retry button calls
				// onClick.
				refreshScrollView.setVisibility(View.GONE);//隐藏滚动控件
				netErrorLayout.setVisibility(View.VISIBLE);//无网络布局 显示
				refreshScrollView.onRefreshComplete();
			}
		});
	}
	/**
	 * 1021 attaches a new adapter, and 1022 redraws rows from the current bonusDetails; any other
	 * code is ignored.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what==1021){
				incomeAdapter=new HistoryIncomeAdapter();
				incomeListView.setAdapter(incomeAdapter);
			}else if(msg.what==1022){
				incomeAdapter.notifyDataSetChanged();
			}
		};
	};
	//适配器
	class HistoryIncomeAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return bonusDetails.size();
		}

		@Override
		public Object getItem(int position) {
			return bonusDetails.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			IncomeViewHolder holder;
			// Inflated rows keep their holder in the tag, so recycled rows skip findViewById.
			if(convertView==null){
				convertView=View.inflate(HistoryIncomeActivity.this, R.layout.item_history_income, null);
				holder=new IncomeViewHolder();
				holder.itemLayout=(LinearLayout) convertView.findViewById(R.id.llyt_history_item);
				holder.timeText=(TextView) convertView.findViewById(R.id.tv_history_time);
				holder.moneyText=(TextView) convertView.findViewById(R.id.tv_history_money);
				convertView.setTag(holder);
			}else{
				holder=(IncomeViewHolder) convertView.getTag();
			}
			// Odd positions (the 2nd, 4th and so on) get color_fafafa and even positions get
			// white. Both branches set a color because a recycled row keeps the background of its
			// previous position.
			if(position%2!=0){//第2行
				holder.itemLayout.setBackgroundColor(getResources().getColor(R.color.color_fafafa));
			}else{
				holder.itemLayout.setBackgroundColor(getResources().getColor(R.color.white));//恢复背景色 
			}
			holder.timeText.setText(bonusDetails.get(position).getDividend_date());
			holder.moneyText.setText(bonusDetails.get(position).getProfit());
			// The color is changed only for non-empty profit text, and the text must parse as a
			// float. For example, "1.25" is above 0 and gets bg_title, while "0.00" or "-0.5" gets
			// color_666666.
			if(bonusDetails.get(position).getProfit()!=null&&!bonusDetails.get(position).getProfit().equals("")){
				if(Float.parseFloat(bonusDetails.get(position).getProfit())>0){
					holder.moneyText.setTextColor(getResources().getColor(R.color.bg_title));
				}else{					
					holder.moneyText.setTextColor(getResources().getColor(R.color.color_666666));
				}
			}
			return convertView;
		}
	}
	/**
	 * ViewHolder
	 */
	class IncomeViewHolder{
		LinearLayout itemLayout;
		/** 时间**/
		TextView timeText;
		/**收益**/
		TextView moneyText;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so that the analytics
		// agent pairs the two calls.
		AnalyticsAgent.onPageStart("DividendHistory");
		AnalyticsAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("DividendHistory");
		AnalyticsAgent.onPause(this);
	}
	
}
