/*
 * Lists the user's bank cards. onResume runs after onCreate and on every return to the screen, and
 * each time it sends a GET to the usercards endpoint through the shared NetService. The response
 * goes to CardsLoadCallback, which gets this activity and the request code 1021. CardHandler also
 * holds this activity and receives messages posted from onActivityResult. The retry button hides
 * the no-network layout and loads again. Coming back from AddBankCardActivity reloads the list
 * through onResume.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvivex.manage.R;
import com.renvivex.manage.adapter.BankCardListAdapter;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.bean.MyBankCard;
import com.renvivex.manage.bean.MyBankCardData;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.pulltorefresh.PullToRefreshScrollView;
import com.renvivex.manage.ui.MyListView;
import com.renvivex.manage.ui.StatusBarHelper;
import com.renvivex.manage.ui.ToastView;

import java.util.ArrayList;
import java.util.List;

public class MyBankCardActivity extends BaseActivity {

	private ImageView backButton;
	private TextView titleView;
	private TextView addCardView;
	MyListView cardListView;
	BankCardListAdapter cardAdapter;

	private NetService netService;
	ToastView toast;
	MyBankCardData cardData;
	ServiceData serviceData;
	PullToRefreshScrollView refreshScrollView;
	ImageView noNetIcon;
	LinearLayout noNetLayout;
	private Button retryButton;
	List<MyBankCard> cards = new ArrayList<MyBankCard>();
	/**
	 * onActivityResult posts to this handler, so the result is handled by CardHandler rather than
	 * inline.
	 */
	Handler handler = new CardHandler(this);

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybankcard);
		StatusBarHelper.apply(this);
		initBaseData();
		initView();
		initData();
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here instead of in onCreate refreshes the list each time the screen comes to the
		// front, for example after a card is added.
		loadCards(1021);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_addbankcard:
			intent.setClass(this, AddBankCardActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_next_loading:
			noNetLayout.setVisibility(View.GONE);
			loadCards(1021);
			break;
		}
	}

	@Override
	public void initBaseData() {
		netService = NetService.getInstance();
		toast = ToastView.getInstance();
	}

	@Override
	public void initView() {
		backButton = (ImageView) this.findViewById(R.id.iv_back);
		titleView = (TextView) this.findViewById(R.id.tv_title);
		addCardView = (TextView) this.findViewById(R.id.tv_addbankcard);
		cardListView = (MyListView) findViewById(R.id.lv_mybankcard);
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scroll_mybank);
		noNetLayout = (LinearLayout) findViewById(R.id.llyt_net_no);
		noNetIcon = (ImageView) findViewById(R.id.iv_net_no);
		retryButton = (Button) this.findViewById(R.id.btn_next_loading);
	}

	@Override
	public void initData() {
		titleView.setText(R.string.my_bank_cards);
		// Both start hidden. Nothing in this class makes either of them visible again.
		refreshScrollView.setVisibility(View.GONE);
		noNetLayout.setVisibility(View.GONE);
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		addCardView.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		cardListView.setOnItemClickListener(new CardItemClickListener(this));
		refreshScrollView
				.setOnRefreshListener(new CardRefreshListener(this));
	}

	/**
	 * No params are set after clearParams, so the request carries only the URL. The request code
	 * is passed to the callback together with this activity.
	 */
	final void loadCards(int requestCode) {
		netService.setHttpMethod("GET");
		netService.clearParams();
		netService
				.setUrl("https://api.finance.example/payment/usercards");
		netService.loader(new CardsLoadCallback(this, requestCode));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results that carry an Intent are forwarded. For request 1008, a Message with what
		// set to 1008 goes to the handler, and other request codes are ignored.
		if (data != null) {
			Message message;
			switch (requestCode) {
			case 1008:
				message = new Message();
				message.what = 1008;
				handler.sendMessage(message);
				break;
			}

		}
	}
}
