/*
 * Numeric keypad view that types digits into a GridPasswordView's input field. The constructor
 * inflates the keypad layout, sizes it to three eighths of ScreenUtil.screenHeight, looks up the
 * keys and wires their click listeners. setEditText must be called before any key is tapped,
 * because onClick reads both the field and the password view it stores.
 */
package com.renvivex.manage.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renvivex.manage.R;
import com.renvivex.manage.passview.GridPasswordView;

public class KeyBoardInputView extends LinearLayout implements View.OnClickListener{

	
	private Context context;
	private LayoutInflater inflater;
	private EditText editText;
	private LinearLayout oneKey;
	private LinearLayout twoKey;
	private LinearLayout threeKey;
	private LinearLayout fourKey;
	private LinearLayout fiveKey;
	private LinearLayout sixKey;
	private LinearLayout sevenKey;
	private LinearLayout eightKey;
	private LinearLayout nineKey;
	private LinearLayout nullKey;
	private LinearLayout zeroKey;
	private LinearLayout deleteKey;
	/**
	 * For example, a screenHeight of 1920 gives 720 pixels, and each of the four rows gets 180.
	 * Integer division truncates, and a screenHeight of 0 collapses the keypad to zero height.
	 */
	private int keyboardHeight;
	private GridPasswordView gridPasswordView;
	
	@SuppressLint("NewApi")
	public KeyBoardInputView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.inflater.inflate(R.layout.keyboard_view, this);
		// keyboardHeight must be set before initViews, which reads it to size the content area and
		// rows.
		this.keyboardHeight = ScreenUtil.screenHeight * 3/ 8; //屏幕高度的3/8
		initViews();
		// Listeners are bound only after initViews has filled the key fields they are attached to.
		bindClickListeners();
	}

	public KeyBoardInputView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KeyBoardInputView(Context context) {
		this(context, null);
	}
	
	
	/**
	 * Keeps the password view for deletes and its passwordInput field for digit inserts.
	 */
	public void setEditText(GridPasswordView gridPasswordView){
		this.gridPasswordView = gridPasswordView;
		this.editText = gridPasswordView.passwordInput;
	}
	
	/**
	 * nullKey gets no listener, so that cell ignores taps.
	 */
	private void bindClickListeners(){
		oneKey.setOnClickListener(this);
		twoKey.setOnClickListener(this);
		threeKey.setOnClickListener(this);
		fourKey.setOnClickListener(this);
		fiveKey.setOnClickListener(this);
		sixKey.setOnClickListener(this);
		sevenKey.setOnClickListener(this);
		eightKey.setOnClickListener(this);
		nineKey.setOnClickListener(this);
		zeroKey.setOnClickListener(this);
		deleteKey.setOnClickListener(this);
	}
	
	private void initViews(){
		LinearLayout keyContent = (LinearLayout)this.findViewById(R.id.ll_keyboard_content);
		
		LayoutParams keyParams = new LayoutParams(LayoutParams.MATCH_PARENT, keyboardHeight);
		
		keyContent.setLayoutParams(keyParams);
		
		LinearLayout one = (LinearLayout)findViewById(R.id.ll_first);
		LinearLayout two = (LinearLayout)findViewById(R.id.ll_second);
		LinearLayout three = (LinearLayout)findViewById(R.id.ll_third);
		LinearLayout four = (LinearLayout)findViewById(R.id.ll_fourth);
		
		// All four rows share one LayoutParams object, each a quarter of the keypad height.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, keyboardHeight/4);
		
		one.setLayoutParams(params);
		two.setLayoutParams(params);
		three.setLayoutParams(params);
		four.setLayoutParams(params);
		
		oneKey = (LinearLayout)findViewById(R.id.ll_one);
		twoKey = (LinearLayout)findViewById(R.id.ll_two);
		threeKey = (LinearLayout)findViewById(R.id.ll_three);
		fourKey = (LinearLayout)findViewById(R.id.ll_four);
		
		fiveKey = (LinearLayout)findViewById(R.id.ll_five);
		sixKey = (LinearLayout)findViewById(R.id.ll_six);
		sevenKey = (LinearLayout)findViewById(R.id.ll_seven);
		eightKey = (LinearLayout)findViewById(R.id.ll_eight);
		
		nineKey = (LinearLayout)findViewById(R.id.ll_nine);
		nullKey = (LinearLayout)findViewById(R.id.ll_null);
		zeroKey = (LinearLayout)findViewById(R.id.ll_zero);
		deleteKey = (LinearLayout)findViewById(R.id.ll_deleter);
	}
	
	@Override
	public void onClick(View v) {
		Editable editable = editText.getEditableText();
		// Digits go in at the selection start rather than being appended, so a cursor placed
		// mid-text receives them there. Any selected text is kept, not replaced.
		int start = editText.getSelectionStart();
		switch(v.getId()){
		case R.id.ll_one:
			editable.insert(start, "1");
			break;
		case R.id.ll_two:
			editable.insert(start, "2");
			break;
		case R.id.ll_three:
			editable.insert(start, "3");
			break;
		case R.id.ll_four:
			editable.insert(start, "4");
			break;
		case R.id.ll_five:
			editable.insert(start, "5");
			break;
		case R.id.ll_six:
			editable.insert(start, "6");
			break;
		case R.id.ll_seven:
			editable.insert(start, "7");
			break;
		case R.id.ll_eight:
			editable.insert(start, "8");
			break;
		case R.id.ll_nine:
			editable.insert(start, "9");
			break;
		case R.id.ll_zero:
			editable.insert(start, "0");
			break;
		case R.id.ll_deleter:
			// Delete goes through the password view's own method instead of editing the Editable
			// here.
			gridPasswordView.deleteLastChar();
			break;
		}
	}
}
