/*
 * Drives two-pass gesture setup. During the first pass onNodeSelected records node ids, and
 * onGestureEnd rejects a pattern under four nodes or stores it as the answer and switches passes.
 * In the confirming pass, a match opens a RemindDialog whose confirm button saves through
 * GesturePwdSaveListener. A short or wrong pattern shows a red hint and keeps the confirming pass.
 */
package com.renvivex.manage.activity;

import com.renvivex.manage.R;
import com.renvivex.manage.ui.GestureLockViewGroup;
import com.renvivex.manage.ui.RemindDialog;

class GesturePwdGestureListener implements GestureLockViewGroup.GestureLockListener {
    final GesturePwdActivity activity;

    GesturePwdGestureListener(GesturePwdActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onGestureStart() {
    }

    @Override
    public void onGestureEnd(boolean matched) {
        // confirming stays true only in the confirming pass, so the success dialog has no title.
        boolean confirming = true;

        if (activity.firstInput) {
            confirming = false;
            activity.gestureLockView.resetView();

            // Fewer than four recorded nodes, for example three, clears the list so the next try
            // starts empty, and firstInput stays true.
            if (activity.selectedPositions.size() < 4) {
                activity.selectedPositions.clear();
                activity.remindView.setTextColor(activity.getResources().getColor(R.color.color_ff0000));
                activity.remindView.setText(activity.getString(R.string.gensture_remind1));
            } else {
                activity.remindView.setTextColor(activity.getResources().getColor(R.color.color_666666));
                activity.remindView.setText(activity.getString(R.string.draw_again));

                // The recorded ids go to the lock view as its answer; selectedPositions stops
                // growing afterwards because onNodeSelected ignores ids once firstInput is false.
                activity.gestureLockView.setAnswer(activity.selectedPositions);
                activity.firstInput = confirming;
                if (activity.business.equals("formRegister")) {
                    activity.remindBottomView.setText(activity.getString(R.string.again_updte_gensture_pwd));
                }
            }
        } else {
            if (matched) {
                activity.remindView.setTextColor(activity.getResources().getColor(R.color.color_666666));
                activity.remindView.setText(activity.getString(R.string.gensture_remind2));

                activity.remindDialog = new RemindDialog(new GesturePwdSaveListener(this));
                activity.remindDialog.setHideTitle(confirming);
                activity.remindDialog.setRemindText(activity.getString(R.string.gesture_success));
                activity.remindDialog.setConfirmText(activity.getString(R.string.confirm));
                activity.remindDialog.show();
            } else if (activity.gestureLockView.getChooseLength() < 4) {
                activity.remindView.setTextColor(activity.getResources().getColor(R.color.color_ff0000));
                activity.remindView.setText(activity.getString(R.string.gensture_remind1));
            } else {
                activity.remindView.setTextColor(activity.getResources().getColor(R.color.color_ff0000));
                activity.remindView.startAnimation(activity.shakeAnim);
                activity.remindView.setText(activity.getString(R.string.gensture_remind3));
            }
        }

        // The view is reset after every gesture in both passes.
        activity.gestureLockView.resetView();
    }


    @Override
    public void onNodeSelected(int id) {

        if (true == activity.firstInput) {
            activity.selectedPositions.add(Integer.valueOf(id));
        }
    }
}
