/*
 * Shows the outcome of a feedback submission on ServiceOpinionActivity: 0 toasts success and
 * closes the page, 1020 toasts the server message from obj, 1021 toasts a network error, and 10001
 * reports an oversized image.
 */
package com.renvivex.manage.activity;

import android.os.Handler;
import android.os.Message;

import com.renvivex.manage.R;

class OpinionHandler extends Handler {
	OpinionHandler(ServiceOpinionActivity activity) {
		this.activity = activity;
	}

	final ServiceOpinionActivity activity;

	@Override
	public void handleMessage(Message msg) {
		// Dismissed for every code, including unmatched ones, so the dialog never outlasts a
		// reply.
		activity.loadingDialog.dismiss();
		switch (msg.what) {
		case 0:
			activity.toaster.setIcon(R.drawable.ic_toast_success);
			activity.toaster.show(activity.getString(R.string.opinion_success));
			activity.finish();
			break;
		case 1020:
			activity.toaster.setIcon(R.drawable.ic_toast_error);
			activity.toaster.show((String) msg.obj);
			break;
		case 1021:
			activity.toaster.setIcon(R.drawable.ic_toast_error);
			activity.toaster.show(activity.getString(R.string.network_failure));
			break;
		case 10001:
			activity.toaster.setIcon(R.drawable.ic_toast_remind);
			// arg1 is shown as the image's ordinal number, e.g. arg1 2 reads as the second picture
			// being too large.
			activity.toaster.show("第" + msg.arg1 + "张图片过大");
			break;
		default:
			break;
		}
	}
}
