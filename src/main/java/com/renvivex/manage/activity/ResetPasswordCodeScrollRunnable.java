/*
 * Scrolls ResetPasswordActivity's scrollView so the given field stays visible above the keyboard
 * popup.
 */
package com.renvivex.manage.activity;

import android.view.View;

/**
 * 让滚动条自动向上滚动
 * @className ：ResetPasswordCodeScrollRunnable
 */
class ResetPasswordCodeScrollRunnable implements Runnable {
		
	private final View view;
	final ResetPasswordActivity activity;
	/**
	 * Only stores the field and activity. If the popup has not been laid out when this runs, its
	 * height is 0 and the scroll goes to the field's Y alone.
	 */
	ResetPasswordCodeScrollRunnable(ResetPasswordActivity activity,View view){
		this.activity = activity;
		this.view = view;
	}
	
	/**
	 * scrollTo takes an absolute position, so running this twice lands in the same place rather
	 * than scrolling further.
	 */
	public void run() {
		
		// For example, a field at y=250.7 with a popup 400 high gives 450.7, which is truncated to
		// 450 before scrolling.
		int h = (int) (view.getY() + (activity.keyboardPopup.getHeight() / 2));// 文本框Y坐标+弹出控件高度的一半
		
		// 自动向上滚动
		activity.scrollView.scrollTo(0, h);
	}
}
