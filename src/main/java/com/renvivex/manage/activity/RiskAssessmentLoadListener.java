/*
 * Wraps each risk assessment reply as message 1000 with the BackData in obj and posts it to the
 * activity's handler, where the reply is parsed and the risk type applied.
 */
package com.renvivex.manage.activity;

import android.os.Message;

import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

/**
 * 风险类型-异步网络访问监听器
 * @className ：RiskAssessmentLoadListener
 */
class RiskAssessmentLoadListener implements NetLoadListener {

	final RiskAssessmentActivity activity;
	RiskAssessmentLoadListener(RiskAssessmentActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onloaderListener(BackData backData) {
		
		Message msg = new Message();
		msg.what = 1000;
		msg.obj = backData;
		activity.handler.sendMessage(msg);
	}

}
