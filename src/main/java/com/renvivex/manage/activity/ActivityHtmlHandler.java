/*
 * Applies web page load events to the activity's progress bar and web view on the thread that owns
 * this handler. Progress messages carry a percentage in arg1. The finish message hides the bar and
 * passes the stored token to the page's setContactInfo script. The error message hides the web
 * view.
 */
package com.renvivex.manage.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvivex.manage.net.CommonParameters;

class ActivityHtmlHandler extends Handler {
	@SuppressWarnings("deprecation")
	ActivityHtmlHandler(ActivityHtmlActivity activity) {
		this.activity = activity;
	}

	final ActivityHtmlActivity activity;

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) { 
		case ActivityHtmlActivity.PROGRESS:
			// A value of 100 means loading is done, so the bar is hidden instead of filled.
			if(msg.arg1==100){
				activity.progressBar.setVisibility(View.GONE);
			}else{
				activity.progressBar.setMax(100);
				activity.progressBar.setProgress(msg.arg1);
			}
			break;
		case ActivityHtmlActivity.FINISH:
			activity.progressBar.setVisibility(View.GONE);
			CommonParameters commonParameters=CommonParameters.getInstance();
			if(commonParameters.getToken()!=null&&!commonParameters.equals("")){
				activity.webView.loadUrl("javascript:setContactInfo('"+commonParameters.getToken()+"')");
			}else{
				activity.webView.loadUrl("javascript:setContactInfo('')");
			}
			break;
		case ActivityHtmlActivity.ERROR:
			activity.webView.setVisibility(View.GONE);
			break;
		}
	}

}
