/*
 * Countdown for the SMS code button of PaymentMethodActivity. Each tick disables the button and
 * shows the remaining seconds on the pressed background. Finishing restores the enabled button,
 * its normal background and the default text. The total time and tick interval come from the
 * constructor, in milliseconds.
 */
package com.renvivex.manage.activity;

import android.os.CountDownTimer;

import com.renvivex.manage.R;

class SmsCountDownTimer extends CountDownTimer {
    final PaymentMethodActivity activity;

    SmsCountDownTimer(PaymentMethodActivity paymentMethodActivity, long countTime, long intervalTime) {
        super(countTime, intervalTime);
        this.activity = paymentMethodActivity;
    }

    /**
     * millisUntilFinished is the remaining milliseconds; integer division truncates, so 59500 ms
     * shows "59s".
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // 倒计时时不能用
        activity.getCodeButton.setEnabled(false);
        // 设置倒计时中的背景
        activity.getCodeButton.setBackgroundResource(R.drawable.btn_get_sms_clicked_bg);
        // 显示剩余时间
        activity.getCodeButton.setText("重新获取（" + millisUntilFinished / 1000 + "s)");
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so a cancelled countdown leaves the button as
     * the last tick set it.
     */
    @Override
    public void onFinish() {
        // 计时终了后又可以发短信了
        activity.getCodeButton.setEnabled(true);
        activity.getCodeButton.setBackgroundResource(R.drawable.btn_get_sms_bg);
        activity.getCodeButton.setText(activity.getString(R.string.get_sms_code));
    }
}
