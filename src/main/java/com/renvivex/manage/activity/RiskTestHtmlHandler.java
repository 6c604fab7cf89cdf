/*
 * Updates the risk test page's progress bar and web view from the messages posted by its
 * WebViewClient.
 */
package com.renvivex.manage.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class RiskTestHtmlHandler extends Handler {

	final RiskTestHtmlActivity activity;
	RiskTestHtmlHandler(RiskTestHtmlActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		case RiskTestHtmlActivity.PROGRESS:
			
			// Progress 100 hides the bar; any other value, such as 40, sets the max to 100 and
			// shows 40.
			if (msg.arg1 == 100)
				activity.progressBar.setVisibility(View.GONE);// 隐藏进度条
			else {
				activity.progressBar.setMax(100);
				activity.progressBar.setProgress(msg.arg1);
			}
			
			break;
		case RiskTestHtmlActivity.FINISH:
			activity.progressBar.setVisibility(View.GONE);// 隐藏进度条
			break;
		case RiskTestHtmlActivity.ERROR:
			
			// On a load error only the web view is hidden; the progress bar is left as it was.
			activity.webView.setVisibility(View.GONE);// 隐藏View组件
			break;
		}
	}
}
