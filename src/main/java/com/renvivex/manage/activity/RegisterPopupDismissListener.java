/*
 * Whenever the document type popup is dismissed, by any means, the activity window's alpha is set
 * back to 1.0, so the window is fully opaque again.
 */
package com.renvivex.manage.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 关闭证件类型子菜单的监听器
 * @className ：RegisterPopupDismissListener
 */
class RegisterPopupDismissListener implements PopupWindow.OnDismissListener{
	
	final RegisterActivity activity;
	RegisterPopupDismissListener(RegisterActivity activity){
		this.activity = activity; 
	}
	
	@Override
	public void onDismiss() {
		
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = 1.0f;
		activity.getWindow().setAttributes(params);
	}
	
}
