/*
 * Six TextView cells mirror a hidden EditText, and afterTextChanged is the single path from text
 * to display and to the listener. Callers such as a custom keyboard change the text directly, or
 * through clearPassword and deleteLastChar, and every change is redrawn the same way.
 */
package com.renvivex.manage.passview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvivex.manage.R;

/**
 * 6 格密码框: 字符写入隐藏的 passwordInput(由自定义键盘输入), 每格显示一个圆点
 */
public class GridPasswordView extends LinearLayout implements TextWatcher {
	private static final int LENGTH = 6;
	/**
	 * Public so a keyboard can write into it; it is never shown, so all input arrives through
	 * code.
	 */
	public EditText passwordInput;
	private final TextView[] cells = new TextView[LENGTH];
	private PasswordChangedListener listener;

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The grey background shows through the 1 px padding and the 1 px left margins below,
		// drawing the grid lines between white cells.
		setBackgroundColor(Color.parseColor("#d7d7d7"));
		setPadding(1, 1, 1, 1);
		passwordInput = new EditText(context);
		passwordInput.setId(R.id.inputView);
		// The length filter drops characters beyond six, so the text can never exceed the cell
		// count.
		passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(LENGTH) });
		passwordInput.setVisibility(GONE);
		passwordInput.addTextChangedListener(this);
		addView(passwordInput);
		for (int i = 0; i < LENGTH; i++) {
			cells[i] = new TextView(context);
			cells[i].setGravity(Gravity.CENTER);
			cells[i].setTextColor(Color.BLACK);
			cells[i].setBackgroundColor(Color.WHITE);
			// Zero width with weight 1 splits the width equally among the six cells.
			LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			params.leftMargin = i == 0 ? 0 : 1;
			addView(cells[i], params);
		}
	}

	public void setOnPasswordChangedListener(PasswordChangedListener listener) {
		this.listener = listener;
	}

	public void clearPassword() {
		// Setting empty text also runs afterTextChanged, which blanks all cells and reports "" to
		// onChanged.
		passwordInput.setText("");
	}

	public void deleteLastChar() {
		Editable text = passwordInput.getText();
		if (text.length() > 0) {
			// Deleting from the Editable fires the watcher like typing does; on empty text this is
			// a no-op.
			text.delete(text.length() - 1, text.length());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		String psw = s.toString();
		for (int i = 0; i < LENGTH; i++) {
			// One dot per entered character; the characters themselves are never shown.
			cells[i].setText(i < psw.length() ? "●" : "");
		}
		if (listener != null) {
			listener.onChanged(psw);
			// onMaxLength follows onChanged every time the text reaches six characters.
			if (psw.length() == LENGTH) {
				listener.onMaxLength(psw);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
