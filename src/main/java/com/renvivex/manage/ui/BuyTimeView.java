/*
 * Fills a horizontal block of labels from a string array, choosing one of two inflated layouts by
 * a type code. fillTexts is the entry point: it inflates the chosen layout into this view, looks
 * up that layout's labels, and splits entries on a newline into a data line and a content line.
 */
package com.renvivex.manage.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvivex.manage.R;

public class BuyTimeView extends LinearLayout {

	private Context context;
	private TextView firstEllipse;
	private TextView twoFirst;
	private TextView twoData;
	private TextView twoContent;
	private TextView threeTwoData;
	private TextView threeTwoContent;
	private TextView threeThreeData;
	private TextView threeThreeContent;
	/**
	 * Holds the type code from the last fillTexts call. A value of 1 selects the three-entry
	 * layout, and any other value selects the two-entry layout.
	 */
	private int layoutType;
	
	@SuppressLint("NewApi")
	public BuyTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		setupViews();
	}

	public BuyTimeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BuyTimeView(Context context) {
		this(context, null);
	}
	
	private void setupViews(){
		
	}
	
	public void fillTexts(int layoutType, String[] texts){
		this.layoutType = layoutType;
		if(layoutType == 1){
			View.inflate(context, R.layout.buy_time_three, this);
			this.firstEllipse = (TextView)findViewById(R.id.tv_ellipse_first);
			this.threeTwoData = (TextView)findViewById(R.id.tv_three_two_data);
			this.threeTwoContent = (TextView)findViewById(R.id.tv_three_two_content);
			this.threeThreeData = (TextView)findViewById(R.id.tv_three_three_data);
			this.threeThreeContent = (TextView)findViewById(R.id.tv_three_three_content);
			// Texts are set only when at least three entries are given; otherwise the three-entry
			// layout keeps the text its layout defines.
			if(texts != null && texts.length >= 3){
				this.firstEllipse.setText(texts[0]);
				// An entry such as "12\nmonths" splits into data "12" and content "months".
				// Anything past the second line is dropped, and an entry with no newline goes
				// whole into the data label and leaves content unset.
				String[] two = texts[1].split("\n");
				if(two.length > 1){
					this.threeTwoData.setText(two[0]);
					this.threeTwoContent.setText(two[1]);
				}else{
					this.threeTwoData.setText(texts[1]);
				}
				String[] three = texts[2].split("\n");
				if(three.length > 1){
					this.threeThreeData.setText(three[0]);
					this.threeThreeContent.setText(three[1]);
				}else{
					this.threeThreeData.setText(texts[2]);
				}
			}
		}else{
			View.inflate(context, R.layout.buy_time_two, this);
			twoFirst = (TextView)findViewById(R.id.tv_two_first);
			twoData = (TextView)findViewById(R.id.tv_two_data);
			twoContent = (TextView)findViewById(R.id.tv_two_content);
			twoFirst.setText(texts[0]);
			String[] two = texts[1].split("\n");
			if(two.length > 1){
				this.twoData.setText(two[0]);
				this.twoContent.setText(two[1]);
			}else{
				this.twoData.setText(texts[1]);
			}
		}
	}
}
