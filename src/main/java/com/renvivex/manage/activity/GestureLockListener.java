/*
 * Drives the change-gesture flow as a three-step state machine kept in activity.step. Ids of
 * touched nodes collect in selectedPoints between start and end. At the end, step 0 compares them
 * with the saved gesture, step 1 stores them as the view's answer, and step 2 relies on the view's
 * matched flag against that answer. GestureHandler can also move step 0 to 1 after a password
 * check.
 */
package com.renvivex.manage.activity;

import com.renvivex.manage.R;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.storage.SharedPrefs;
import com.renvivex.manage.ui.GestureLockViewGroup;
import com.renvivex.manage.ui.RemindDialog;

/**
 * 修改手势密码: step 0 验证原手势, step 1 绘制新手势(至少 minPointCount 个点), step 2 再绘制一次确认后保存
 */
class GestureLockListener implements GestureLockViewGroup.GestureLockListener {
	final UpdateGesturePwdActivity activity;

	GestureLockListener(UpdateGesturePwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGestureStart() {
		activity.selectedPoints.clear();
	}

	@Override
	public void onNodeSelected(int id) {
		activity.selectedPoints.add(id);
	}

	@Override
	public void onGestureEnd(boolean matched) {
		activity.gestureLockView.resetView();
		// Red is set first as the error colour; the success paths switch it to grey.
		activity.remindView.setTextColor(activity.getResources().getColor(R.color.color_ff0000));
		if (activity.step == 0) {
			// A wrong old gesture leaves step at 0, so the user may try again without limit here.
			if (CommonUtils.encodeGesture(activity.selectedPoints).equals(activity.gesturePwd)) {
				activity.step = 1;
				activity.remindView.setTextColor(activity.getResources().getColor(R.color.color_666666));
				activity.remindView.setText(R.string.remind_gensture);
				activity.bottomRemindView.setText(R.string.again_updte_gensture_pwd);
			} else {
				activity.remindView.setText("原手势密码错误，请重新绘制");
				activity.remindView.startAnimation(activity.shakeAnimation);
			}
		} else if (activity.step == 1) {
			// Too few points keeps step 1, e.g. with minPointCount 4 a three-node pattern is
			// rejected and must be redrawn.
			if (activity.selectedPoints.size() < activity.minPointCount) {
				activity.remindView.setText(R.string.gensture_remind1);
			} else {
				// This answer is what the view compares the confirming draw against to produce
				// matched in step 2.
				activity.gestureLockView.setAnswer(activity.selectedPoints);
				activity.step = 2;
				activity.remindView.setTextColor(activity.getResources().getColor(R.color.color_666666));
				activity.remindView.setText(R.string.draw_again);
			}
		} else if (matched) {
			// The encoded answer is saved, then read back so activity.gesturePwd equals what is
			// stored.
			SharedPrefs.put("com.renvivex.manage.gesturePwd", CommonUtils.encodeGesture(activity.gestureLockView.getAnswer()));
			activity.gesturePwd = (String) SharedPrefs.get("com.renvivex.manage.gesturePwd", "");
			// The dialog's button both dismisses it and finishes the activity, ending the flow.
			activity.hintPopup = new RemindDialog(v -> {
				activity.hintPopup.dismiss();
				activity.finish();
			});
			activity.hintPopup.setHideTitle(true);
			activity.hintPopup.setRemindText(activity.getString(R.string.gesture_success));
			activity.hintPopup.setConfirmText(activity.getString(R.string.confirm));
			activity.hintPopup.show();
		} else {
			// A mismatch keeps step 2, so the user can retry the confirmation without drawing the
			// new pattern again.
			activity.remindView.setText(R.string.gensture_remind3);
			activity.remindView.startAnimation(activity.shakeAnimation);
		}
	}
}
