/*
 * Builds a dialog in code: a spinner above a white message on a dark panel. setMessage may be
 * called before or after the dialog is created. It keeps the text in a field, and onCreate applies
 * it once the TextView exists, because messageView stays null until then.
 */
package com.renvivex.manage.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvivex.manage.R;
import com.renvivex.manage.app.AppApplication;

/**
 * 等待对话框：转圈加提示文字。与 RemindDialog 一样取 AppApplication.getCurrentActivity 为上下文。
 */
public class LoadingDialog extends Dialog {
	private String message;
	private TextView messageView;

	public LoadingDialog() {
		// Binds to whichever activity is current at construction time.
		super(AppApplication.getCurrentActivity(), R.style.loading_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout content = new LinearLayout(getContext());
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		content.setBackgroundColor(0xcc000000);
		// Puts 30 dp on every side, converted to pixels for the current screen.
		int padding = ScreenUtil.dpToPx(30);
		content.setPadding(padding, padding, padding, padding);
		content.addView(new ProgressBar(getContext()));
		messageView = new TextView(getContext());
		messageView.setTextColor(0xffffffff);
		content.addView(messageView);
		setContentView(content);
		// Applies a message set before onCreate, or hides the text view when none was set.
		setMessage(message);
	}

	/** 空文字时只显示转圈；显示中调用也会立即更新。 */
	public void setMessage(String message) {
		this.message = message;
		if (messageView != null) {
			messageView.setText(message);
			messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
		}
	}
}
