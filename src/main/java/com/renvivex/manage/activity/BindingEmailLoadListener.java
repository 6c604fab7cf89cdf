package com.renvivex.manage.activity;

import android.os.Message;

import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

class BindingEmailLoadListener implements NetLoadListener {
	final BindingEmailActivity activity;

	BindingEmailLoadListener(BindingEmailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onloaderListener(BackData result) {
		// Hands the network result to the activity's handler as message 1000, to be handled on
		// that handler's thread.
		Message msg = new Message();
		msg.what = 1000;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}

}
