/*
 * Shows a search screen for high-value financial products: a text field, a clear icon, a search
 * link, a no-results layout and a ListView backed by resultData through a HighProductAdapter. Text
 * changes go to a SearchTextWatcher that holds this activity. Tapping the search link hides the
 * no-results layout, shows the list, appends one entry and refreshes the adapter.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivex.manage.R;
import com.renvivex.manage.adapter.HighProductAdapter;
import com.renvivex.manage.base.BaseActivity;
import com.renvivex.manage.ui.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

// 高额理财页面
public class HighFinancialActivity extends BaseActivity {
	private ImageView backButton;
	ImageButton searchImg;
	private TextView titleView, searchOut;
	private EditText searchContent;
	private ListView resultList;
	private List<String> resultData;
	private LinearLayout noSearchLayout;
	private HighProductAdapter resultAdapter;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_high_financial);
		StatusBarHelper.apply(this);
		initBaseData();
		initView();
		initData();
		initListener();
	}

	@Override
	public void initBaseData() {
	}

	@Override
	public void initView() {
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageView) findViewById(R.id.iv_back);
		searchContent = (EditText) findViewById(R.id.et_search_content);
		searchImg = (ImageButton) findViewById(R.id.iv_search_img);
		searchOut = (TextView) findViewById(R.id.tv_search);
		noSearchLayout = (LinearLayout) findViewById(R.id.ll_nosearch);
		resultList = (ListView) findViewById(R.id.lv_search);
		resultData = new ArrayList<String>();
		// The adapter is given resultData itself; onClick appends to this list before calling
		// notifyDataSetChanged.
		resultAdapter = new HighProductAdapter (this, resultData);
		resultList.setAdapter(resultAdapter);
	}
    
	@Override
	public void initData() {
		titleView.setText(getString(R.string.high_financial));
	}

	@Override
	public void initListener() {
		searchContent.addTextChangedListener(new SearchTextWatcher(this));
		searchImg.setOnClickListener(this);
		backButton.setOnClickListener(this);
		searchOut.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_search_img:
			// Setting the text to "" also fires the attached SearchTextWatcher.
			searchContent.setText("");
			noSearchLayout.setVisibility(View.GONE);
			resultList.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_search:
			if(noSearchLayout.getVisibility()==View.VISIBLE){
				noSearchLayout.setVisibility(View.GONE);
			}
			resultList.setVisibility(View.VISIBLE);
			// The loop runs once, so each tap adds one "1" entry and the list grows by one per
			// search.
			for (int i = 0; i < 1; i++) {
				resultData.add("1");
			}
			resultAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
