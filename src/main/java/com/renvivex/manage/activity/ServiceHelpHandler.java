/*
 * Applies help page load events to the progress bar and web view. Progress updates carry a
 * percentage in arg1, FINISH hides the bar and ERROR hides the web view. ServiceHelpWebViewClient
 * posts FINISH and ERROR.
 */
package com.renvivex.manage.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ServiceHelpHandler extends Handler {
	ServiceHelpHandler(ServiceHelpActivity activity) {
		this.activity = activity;
	}

	final ServiceHelpActivity activity;

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) { 
		case ServiceHelpActivity.PROGRESS:
			// At 100 the bar is hidden rather than filled.
			if(msg.arg1==100){
				activity.progressBar.setVisibility(View.GONE);
			}else{
				
				activity.progressBar.setMax(100);
				activity.progressBar.setProgress(msg.arg1);
			}
			break;
		case ServiceHelpActivity.FINISH:
			activity.progressBar.setVisibility(View.GONE);
			break;
		case ServiceHelpActivity.ERROR:
			activity.webView.setVisibility(View.GONE);
			break;
		}
	}

}
