/*
 * Closes the document type popup when the attached view is clicked; the isShowing check makes a
 * click while it is hidden do nothing.
 */
package com.renvivex.manage.activity;

import android.view.View;

/**
 * 关闭证件类型子菜单的监听器
 * @className ：RegisterPopupCloseListener
 */
class RegisterPopupCloseListener implements View.OnClickListener{
	
	final RegisterActivity activity;
	RegisterPopupCloseListener(RegisterActivity activity){
		this.activity = activity; 
	}
	
	@Override
	public void onClick(View v) {
	
		if(activity.credentialsPopup.isShowing())
			activity.credentialsPopup.dismiss();			
	}
}
