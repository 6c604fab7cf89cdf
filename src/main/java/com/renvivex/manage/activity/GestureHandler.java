/*
 * Handles the reply to the login-password check used when the old gesture is forgotten. The
 * response is read from activity.backData, not msg.obj, so it must be stored there before 1005 is
 * sent. On success the activity moves to step 1, the same state GestureLockListener reaches when
 * the old gesture matches.
 */
package com.renvivex.manage.activity;

import android.os.Handler;
import android.os.Message;

import com.google.gson.GsonBuilder;
import com.renvivex.manage.R;
import com.renvivex.manage.bean.ServiceData;

/**
 * 忘记原手势: what 1005 在 ModifyPwdActivity 验证登录密码后到达(返回在 activity.backData), 通过则直接绘制新手势
 */
class GestureHandler extends Handler {
	final UpdateGesturePwdActivity activity;

	GestureHandler(UpdateGesturePwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only 1005 is handled; any other code is ignored.
		if (msg.what != 1005) {
			return;
		}
		if (activity.backData.getNetResultCode() != 200) {
			activity.toast.setIcon(R.drawable.ic_toast_error);
			activity.toast.show(activity.getString(R.string.network_failure));
			return;
		}
		// getObject() is called with toString here, so a 200 reply must carry a body.
		ServiceData serviceData = new GsonBuilder().disableHtmlEscaping().create()
				.fromJson(activity.backData.getObject().toString(), ServiceData.class);
		if (serviceData.getCode() != 0) {
			activity.toast.setIcon(R.drawable.ic_toast_error);
			activity.toast.show(serviceData.getMessage());
			return;
		}
		// Skipping step 0 makes the next gesture drawn count as the new pattern; the texts match
		// those set after a correct old gesture.
		activity.step = 1;
		activity.remindView.setTextColor(activity.getResources().getColor(R.color.color_666666));
		activity.remindView.setText(R.string.remind_gensture);
		activity.bottomRemindView.setText(R.string.again_updte_gensture_pwd);
	}
}
