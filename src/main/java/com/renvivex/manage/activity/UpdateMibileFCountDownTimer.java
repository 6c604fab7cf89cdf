/*
 * Counts down the get-code button on UpdateMibileFActivity. While it ticks, the button is disabled
 * and shows the pressed background and a seconds label; on finish it is re-enabled with its
 * default background and text.
 */
package com.renvivex.manage.activity;

import android.os.CountDownTimer;

import com.renvivex.manage.R;

class UpdateMibileFCountDownTimer extends CountDownTimer {

    final UpdateMibileFActivity activity;

    UpdateMibileFCountDownTimer(UpdateMibileFActivity updateMibileFActivity,
                                long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = updateMibileFActivity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.getCodeButton.setEnabled(false);
        activity.getCodeButton.setBackgroundResource(R.drawable.btn_get_sms_clicked_bg);
        // The seconds come from integer division, so a tick with 4,999 ms left reads 4s.
        activity.getCodeButton.setText("重新获取（" + millisUntilFinished / 1000 + "s)");
    }

    @Override
    public void onFinish() {
        activity.getCodeButton.setEnabled(true);
        activity.getCodeButton.setBackgroundResource(R.drawable.btn_get_sms_bg);
        activity.getCodeButton.setText(activity.getString(R.string.get_sms_code));
    }

}
