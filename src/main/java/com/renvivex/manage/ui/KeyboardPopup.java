/*
 * Lays out ten digit keys, an extra key and a delete key, which edit the bound EditText at its
 * cursor or selection. show relabels the digit keys and the extra key each time the popup opens,
 * so setRandomKeys and setKeyboardType take effect on the next show. show saves the scroll view's
 * bottom padding before adding the popup height, and dismiss puts the saved value back, so calls
 * to the two must pair up.
 */
package com.renvivex.manage.ui;

import android.content.Context;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvivex.manage.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 数字键盘弹窗，从屏幕底部弹出，按键写入绑定的 EditText。
 * 键盘类型：2 为证件号（左下角为 X），3 为金额（左下角为小数点），其他只有数字。
 * 显示时给 scrollView 加上键盘高度的底部留白，让页面能把输入框滚到键盘之上，关闭时还原。
 */
public class KeyboardPopup extends PopupWindow implements View.OnClickListener {
	/**
	 * Without shuffling, index i is the key that shows digit i. show relabels the keys in this
	 * order.
	 */
	private static final int[] DIGIT_KEYS = { R.id.ll_zero, R.id.ll_one, R.id.ll_two, R.id.ll_three,
			R.id.ll_four, R.id.ll_five, R.id.ll_six, R.id.ll_seven, R.id.ll_eight, R.id.ll_nine };
	private final EditText editText;
	private final View scrollView;
	private final TextView specialKey;
	private boolean randomKeys;
	private int keyboardType;
	private int savedPaddingBottom;

	public KeyboardPopup(Context context, EditText editText, View scrollView, boolean randomKeys) {
		// Height is three eighths of the screen, for example 720 px on a 1920 px screen. show
		// later adds this height as extra padding.
		super(View.inflate(context, R.layout.keyboard_view, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ScreenUtil.screenHeight * 3 / 8);
		this.editText = editText;
		this.scrollView = scrollView;
		this.randomKeys = randomKeys;
		View content = getContentView();
		for (int id : DIGIT_KEYS) {
			content.findViewById(id).setOnClickListener(this);
		}
		content.findViewById(R.id.ll_null).setOnClickListener(this);
		content.findViewById(R.id.ll_deleter).setOnClickListener(this);
		specialKey = (TextView) content.findViewById(R.id.tv_special);
	}

	public void setRandomKeys(boolean randomKeys) {
		this.randomKeys = randomKeys;
	}

	public void setKeyboardType(int keyboardType) {
		this.keyboardType = keyboardType;
	}

	public void show() {
		// Returning early stops a second show from saving the already padded value as the
		// original.
		if (isShowing()) {
			return;
		}
		List<String> digits = new ArrayList<String>();
		for (int i = 0; i < DIGIT_KEYS.length; i++) {
			digits.add(String.valueOf(i));
		}
		if (randomKeys) {
			// The order is new on each opening, and the digit entered is whatever label the
			// pressed key shows.
			Collections.shuffle(digits);
		}
		for (int i = 0; i < DIGIT_KEYS.length; i++) {
			ViewGroup key = (ViewGroup) getContentView().findViewById(DIGIT_KEYS[i]);
			((TextView) key.getChildAt(0)).setText(digits.get(i));
		}
		// Any type other than 2 or 3 leaves the extra key blank.
		specialKey.setText(keyboardType == 2 ? "X" : keyboardType == 3 ? "." : "");
		savedPaddingBottom = scrollView.getPaddingBottom();
		scrollView.setPadding(scrollView.getPaddingLeft(), scrollView.getPaddingTop(),
				scrollView.getPaddingRight(), savedPaddingBottom + getHeight());
		showAtLocation(scrollView, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void dismiss() {
		// Padding is restored only after a show that actually opened, so a stray dismiss never
		// writes a stale savedPaddingBottom.
		if (isShowing()) {
			scrollView.setPadding(scrollView.getPaddingLeft(), scrollView.getPaddingTop(),
					scrollView.getPaddingRight(), savedPaddingBottom);
		}
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		Editable text = editText.getText();
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		// With no selection, the cursor is taken to be at the end of the text.
		if (start < 0) {
			start = end = text.length();
		}
		if (v.getId() == R.id.ll_deleter) {
			// A bare cursor deletes the character before it: cursor 3 in "1234" removes "3". A
			// selection is deleted whole, and at position 0 nothing is removed.
			if (start == end && start > 0) {
				start--;
			}
			text.delete(start, end);
			return;
		}
		// Each key is a ViewGroup whose first child carries the label, so a shuffled label is what
		// gets typed.
		String key = ((TextView) ((ViewGroup) v).getChildAt(0)).getText().toString();
		// 金额只允许一个小数点
		if (key.length() > 0 && !(key.equals(".") && text.toString().contains("."))) {
			// Replaces the selection, or inserts at the cursor when start equals end. A blank key
			// inserts nothing, and "." is dropped when the text already has one, as in "12.5".
			text.replace(start, end, key);
		}
	}

}
