/*
 * Drives the get-code button during a countdown: each tick disables it and gives it the pressed
 * background and a label with the seconds left, and finishing restores the normal background, text
 * and enabled state.
 */
package com.renvivex.manage.activity;

import android.os.CountDownTimer;

import com.renvivex.manage.R;

class AddBankCardCountDownTimer extends CountDownTimer {

    final AddBankCardActivity activity;

    AddBankCardCountDownTimer(AddBankCardActivity addBankCardActivity,
                              long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = addBankCardActivity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.getCodeButton.setEnabled(false);
        activity.getCodeButton.setBackgroundResource(R.drawable.btn_get_sms_clicked_bg);
        // Integer division truncates, so a tick with 59,800 ms left shows 59s.
        activity.getCodeButton.setText("重新获取（" + millisUntilFinished / 1000 + "s)");
    }

    @Override
    public void onFinish() {
        activity.getCodeButton.setEnabled(true);
        activity.getCodeButton.setBackgroundResource(R.drawable.btn_get_sms_bg);
        activity.getCodeButton.setText(activity.getString(R.string.get_sms_code));
    }

}
