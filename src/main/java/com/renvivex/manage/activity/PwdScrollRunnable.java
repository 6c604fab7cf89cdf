/*
 * Scrolls LoginPwdAcivity's accountScrollView so the given input sits above the keyboard popup.
 */
package com.renvivex.manage.activity;

import android.view.View;

/**
 * 键盘弹出后让输入框滚到可见处: 输入框Y坐标+键盘高度的一半
 */
class PwdScrollRunnable implements Runnable {
	final LoginPwdAcivity activity;
	private final View view;

	PwdScrollRunnable(LoginPwdAcivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		// Half the height uses integer division before it is added to the float Y, and then the
		// sum is truncated. For example, Y 80.9 and height 500 scroll to 330.
		activity.accountScrollView.scrollTo(0, (int) (view.getY() + activity.keyboardPopup.getHeight() / 2));
	}
}
