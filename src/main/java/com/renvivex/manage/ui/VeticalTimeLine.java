/*
 * A LinearLayout that inflates the vertical_line layout into itself when constructed and lets
 * callers change the text of its tv_result view through setResultText.
 */
package com.renvivex.manage.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvivex.manage.R;

public class VeticalTimeLine extends LinearLayout {

	private TextView resultView;
	private Context context;
	
	@SuppressLint("NewApi")
	public VeticalTimeLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public VeticalTimeLine(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initView() {
		// Inflating with this view as the root attaches the layout's views as children, which is
		// why findViewById below can find tv_result.
		View.inflate(context, R.layout.vertical_line, this);
		resultView = (TextView) findViewById(R.id.tv_result);
	}
	
	public void setResultText(String result){
		resultView.setText(result);
	}
}
