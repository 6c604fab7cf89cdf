/*
 * Checks each drawn pattern on the gesture login page. Node ids collect in activity.gesturePoints
 * between the start and end callbacks; at the end the encoded list is compared with the saved
 * gesturePassword, and a match hands off to checkKeysAndLogin.
 */
package com.renvivex.manage.activity;

import android.content.Intent;

import com.renvivex.manage.R;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.storage.SharedPrefs;
import com.renvivex.manage.ui.GestureLockViewGroup;

/**
 * 手势登录: 与保存的手势一致则登录; 错误 gestureLength 次后清除手势密码, 改用登录密码
 */
class GestureListener implements GestureLockViewGroup.GestureLockListener {
	final LoginGestureActivity activity;

	GestureListener(LoginGestureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGestureStart() {
		// Cleared on each start so a new attempt never carries nodes from the last one.
		activity.gesturePoints.clear();
	}

	@Override
	public void onNodeSelected(int id) {
		activity.gesturePoints.add(id);
	}

	@Override
	public void onGestureEnd(boolean matched) {
		// The view is reset before the check, so the drawn path clears whatever the outcome.
		activity.gestureLockView.resetView();
		if (CommonUtils.encodeGesture(activity.gesturePoints).equals(activity.gesturePassword)) {
			activity.checkKeysAndLogin();
		} else if (++activity.retryCount < activity.gestureLength) {
			activity.remindView.setTextColor(activity.getResources().getColor(R.color.color_ff0000));
			activity.remindView.setText("手势密码错误，还可以绘制" + (activity.gestureLength - activity.retryCount) + "次");
			activity.remindView.startAnimation(activity.shakeAnimation);
		} else {
			// Clearing the saved gesture and setting the reset flag sends the user to password
			// login; finish removes this page.
			SharedPrefs.put("com.renvivex.manage.gesturePwd", "");
			SharedPrefs.put("com.manage.resetGesturePwd", true);
			activity.startActivity(new Intent(activity, LoginPwdAcivity.class));
			activity.finish();
		}
	}
}
