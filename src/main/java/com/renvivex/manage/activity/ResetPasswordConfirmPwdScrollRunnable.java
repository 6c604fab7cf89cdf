/*
 * Scrolls ResetPasswordActivity's scrollView so the given field stays visible above the keyboard
 * popup.
 */
package com.renvivex.manage.activity;

import android.view.View;

/**
 * 让滚动条自动向上滚动
 * @className ：ResetPasswordConfirmPwdScrollRunnable
 */
class ResetPasswordConfirmPwdScrollRunnable implements Runnable {
	
	
	private final View view;
	
	final ResetPasswordActivity activity;
	
	/**
	 * Nothing is measured here. Both the Y value and the popup height are read only when the
	 * runnable runs.
	 */
	ResetPasswordConfirmPwdScrollRunnable(ResetPasswordActivity activity,View view){
		this.activity = activity; 
		this.view = view;
	}
	
	/**
	 * Reading at run time means a popup measured after this object was built is still taken into
	 * account.
	 */
	public void run() {
		
		// For example, a field at y=120 with a popup 401 high scrolls to 320, because 401 / 2 is
		// 200 in integer division.
		int h = (int) (view.getY() + (activity.keyboardPopup.getHeight() / 2));// 文本框Y坐标+弹出控件高度的一半
		
		// 自动向上滚动
		activity.scrollView.scrollTo(0, h);
	}
}
