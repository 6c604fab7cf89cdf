/*
 * Keeps UpdateMobileActivity's get-code button locked during a countdown and relabels it on each
 * tick with the seconds left, then unlocks it and restores the default label when time runs out.
 */
package com.renvivex.manage.activity;

import android.os.CountDownTimer;

import com.renvivex.manage.R;

class UpdateMobileCountDownTimer extends CountDownTimer {

    final UpdateMobileActivity activity;

    UpdateMobileCountDownTimer(UpdateMobileActivity updateMobileActivity,
                               long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = updateMobileActivity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.getCodeButton.setEnabled(false);
        activity.getCodeButton.setBackgroundResource(R.drawable.btn_get_sms_clicked_bg);
        // millisUntilFinished / 1000 drops the remainder, so 30,700 ms left displays 30s; each
        // tick also reapplies the disabled state and the background.
        activity.getCodeButton.setText("重新获取（" + millisUntilFinished / 1000 + "s)");
    }

    @Override
    public void onFinish() {
        activity.getCodeButton.setEnabled(true);
        activity.getCodeButton.setBackgroundResource(R.drawable.btn_get_sms_bg);
        activity.getCodeButton.setText(activity.getString(R.string.get_sms_code));
    }

}
