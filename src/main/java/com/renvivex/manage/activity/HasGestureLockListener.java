/*
 * Checks each drawn pattern on HasGestureActivity against the saved gesturePwd. Node ids collect
 * in selectedPositions between start and end; a match hands off to ensureKeysAndLogin, and a miss
 * spends one of the remaining tries.
 */
package com.renvivex.manage.activity;

import android.content.Intent;

import com.renvivex.manage.R;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.storage.SharedPrefs;
import com.renvivex.manage.ui.GestureLockViewGroup;

/**
 * 手势登录: 与保存的手势一致则登录; 可错 retryLimit 次, 用完后清除手势密码, 改用登录密码
 */
class HasGestureLockListener implements GestureLockViewGroup.GestureLockListener {
	final HasGestureActivity activity;

	HasGestureLockListener(HasGestureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGestureStart() {
		activity.selectedPositions.clear();
	}

	@Override
	public void onNodeSelected(int id) {
		activity.selectedPositions.add(id);
	}

	@Override
	public void onGestureEnd(boolean matched) {
		// The view is reset before the check, so the drawn path clears whatever the outcome.
		activity.gestureLockView.resetView();
		if (CommonUtils.encodeGesture(activity.selectedPositions).equals(activity.gesturePwd)) {
			activity.ensureKeysAndLogin();
		} else if (--activity.retryLimit > 0) {
			activity.remindView.setTextColor(activity.getResources().getColor(R.color.color_ff0000));
			activity.remindView.setText("手势密码错误，还可以绘制" + activity.retryLimit + "次");
			activity.remindView.startAnimation(activity.shakeAnim);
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
