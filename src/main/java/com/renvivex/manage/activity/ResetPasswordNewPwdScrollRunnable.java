/*
 * Scrolls ResetPasswordActivity's scrollView so the given field stays visible above the keyboard
 * popup.
 */
package com.renvivex.manage.activity;

import android.view.View;

/**
 * 让滚动条自动向上滚动
 * @className ：ResetPasswordNewPwdScrollRunnable
 */
class ResetPasswordNewPwdScrollRunnable implements Runnable {
	
	private final View view;
	final ResetPasswordActivity activity;
	/**
	 * Stores only references. The popup height is read when the runnable runs, not at
	 * construction.
	 */
	ResetPasswordNewPwdScrollRunnable(ResetPasswordActivity activity,View view) {
		this.activity = activity;
		this.view = view;
	}
	
	/**
	 * The target is absolute, so repeated posts do not push the scroll further down.
	 */
	public void run() {
		
		// For example, a field at y=300 with a popup 500 high scrolls to 550. Half the popup
		// height uses integer division.
		int h = (int) (view.getY() + (activity.keyboardPopup.getHeight() / 2));// 文本框Y坐标+弹出控件高度的一半
		
		// 自动向上滚动
		activity.scrollView.scrollTo(0, h);
	}
}
