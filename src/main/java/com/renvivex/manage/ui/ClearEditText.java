/*
 * Text field that shows a clear icon at its right edge while it has focus and holds text, empties
 * itself when that icon area is tapped, and can cut input to a maximum length. Focus changes and
 * text changes both route through setClearIconVisible, which swaps only the right compound
 * drawable and keeps the other three.
 */
package com.renvivex.manage.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.renvivex.manage.R;

/**
 * 带清除的们输入控件
 */
public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

	/**
	 * 清楚图标
	 */
	private Drawable clearIcon;
	/**
	 * 是否具有焦点
	 */
	private boolean hasFocus;
	
	/**
	 * Zero means no length limit; a positive value is set through setMaxLen.
	 */
	private int maxLength = 0;

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setMaxLen(int len){
		maxLength = len;
	}
	
	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context) {
		this(context, null);
	}

	/**
	 * 初始化图片与事件监听
	 */
	private void init() {
		// 获取图片，设置了右侧图片时替换为清除图标
		clearIcon = getCompoundDrawables()[2];
		// The clear icon is installed only when the layout already declares a right drawable.
		// Without one, clearIcon stays null and the icon never shows.
		if (clearIcon != null) {
			clearIcon = getResources().getDrawable(R.drawable.abs__ic_clear_search_api_holo_light);
			clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		}
		// 默认设置隐藏图标
		setClearIconVisible(false);
		// 设置焦点改变监听
		setOnFocusChangeListener(this);
		// 输入框里面内容发生改变监听
		addTextChangedListener(this);
	}

	/**
	 * 用抬起时的位置来模拟点击图标：水平位置在 EditText的宽度 - 图标到控件右边的间距
	 * - 图标的宽度 和 EditText的宽度 - 图标到控件右边的间距之间时清空内容
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (getCompoundDrawables()[2] != null) {

				// The tap counts when it lands between the left edge of the right drawable area
				// and the inner edge of the right padding. While focused, setText("") also fires
				// onTextChanged, which then hides the icon because the length is 0.
				boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
						&& (event.getX() < ((getWidth() - getPaddingRight())));

				if (touchable) {
					this.setText("");
				}
			}
		}

		return super.onTouchEvent(event);
	}

	/**
	 * 当输入框里面内容发生变化的时候回调的方法
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Both the icon update and the length limit apply only while focused, so text set without
		// focus gets neither the icon nor truncation.
		if (hasFocus) {
			setClearIconVisible(s.length() > 0);
			
			//长度限制
			Editable editText = getText();
	        int len = editText.length();
	        // For example, maxLength 4 and pasted text "123456" with the cursor at 6 become "1234"
	        // with the cursor moved to 4. The setText call re-enters onTextChanged, but the new
	        // length no longer exceeds the limit, so the re-entry stops after one round.
	        if(maxLength != 0 && len > maxLength)
	        {
	            int selEndIndex = Selection.getSelectionEnd(editText);
	            String str = editText.toString();
	            //截取新字符串
	            String newStr = str.substring(0, maxLength);
	            setText(newStr);
	            editText = getText();
	            
	            //新字符串的长度
	            int newLen = editText.length();
	            //旧光标位置超过字符串长度
	            if(selEndIndex > newLen)
	            {
	                selEndIndex = editText.length();
	            }
	            //设置新光标所在的位置
	            Selection.setSelection(editText, selEndIndex);
	        }
		}
	}

	/**
	 * 当输入框内容改变前调用的方法
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * 当输入框内容改变后调用的方法
	 */
	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFocus = hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}
	
	/**
	 * Lets callers set the focus flag directly, repeating the onFocusChange logic without a real
	 * focus change.
	 */
	public void setHasFoucs(boolean hasFoucs){
		this.hasFocus = hasFoucs;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	/**
	 * 设置清除图标的显示与隐藏
	 */
	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearIcon : null;
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

}
