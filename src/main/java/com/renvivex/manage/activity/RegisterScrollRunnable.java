/*
 * Scrolls accountScrollView to bring the given view up when run.
 */
package com.renvivex.manage.activity;

import android.view.View;

/**
 * 让滚动条自动向上滚动
 * @className ：RegisterScrollRunnable
 */
class RegisterScrollRunnable implements Runnable {
	
	private final View view;
	final RegisterActivity activity;
	RegisterScrollRunnable(RegisterActivity activity,View view){
		this.activity = activity; 
		this.view =view;
	}
	
	public void run() {
		
		// The target is the view's Y plus half the keyboard popup height; for example, Y 600 and
		// height 400 give a scroll to 800.
		int h = (int) (view.getY() + (activity.keyboardPopup.getHeight() / 2));// 输入框Y坐标+弹出控件高度的一半
		
		// 自动向上滚动
		activity.accountScrollView.scrollTo(0, h);
	}
}
