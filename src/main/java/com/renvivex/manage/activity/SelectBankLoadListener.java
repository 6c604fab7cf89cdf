/*
 * Posts each bank list reply to the activity's handler as message 1000 with the BackData in obj;
 * SelectBankHandler parses it and fills the list.
 */
package com.renvivex.manage.activity;

import android.os.Message;

import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

/**
 * 选择银行异步访问监听器
 * @className ：SelectBankLoadListener
 */
class SelectBankLoadListener implements NetLoadListener {

	final SelectBankAcivity activity;
	SelectBankLoadListener(SelectBankAcivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onloaderListener(BackData backData) {		
		
		Message msg = new Message();
		msg.obj = backData;
		msg.what = 1000;
		activity.handler.sendMessage(msg);
	}
}
