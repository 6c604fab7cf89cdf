/*
 * Scrolls TransationPwdActivity's accountScroll so the given view sits above the keyboard popup.
 */
package com.renvivex.manage.activity;

import android.view.View;

/**
 * 键盘弹出后让密码框滚到可见处: 输入框Y坐标+键盘高度的一半
 */
class PwdFocusRunnable implements Runnable {
	final TransationPwdActivity activity;
	private final View view;

	PwdFocusRunnable(TransationPwdActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		// Half the height uses integer division before it is added to the float Y, and then the
		// sum is truncated. For example, Y 200.5 and height 301 scroll to 350.
		activity.accountScroll.scrollTo(0, (int) (view.getY() + activity.keyboardPopup.getHeight() / 2));
	}
}
