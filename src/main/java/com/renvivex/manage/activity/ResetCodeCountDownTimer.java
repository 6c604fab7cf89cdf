/*
 * Drives the get-code button through the SMS code countdown. Each tick keeps it disabled with the
 * pressed background and shows the remaining seconds; finishing re-enables it with its normal
 * background and text.
 */
package com.renvivex.manage.activity;

import android.os.CountDownTimer;

import com.renvivex.manage.R;

/**
 * 验证码倒计时
 * @className ：ResetCodeCountDownTimer
 */
class ResetCodeCountDownTimer extends CountDownTimer {
	
	final ResetPasswordActivity activity;
	ResetCodeCountDownTimer(ResetPasswordActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity; 
	}

	@Override
	public void onTick(long millisUntilFinished) {
		
		activity.getCodeButton.setEnabled(false);
		activity.getCodeButton.setBackgroundResource(R.drawable.btn_get_sms_clicked_bg);
		// Seconds are truncated by integer division, so 59999 ms left shows 59s.
		activity.getCodeButton.setText("重新获取（" + millisUntilFinished / 1000 + "s)");
	}

	@Override
	public void onFinish() {
		activity.getCodeButton.setEnabled(true);
		activity.getCodeButton.setBackgroundResource(R.drawable.btn_get_sms_bg);
		activity.getCodeButton.setText( activity.getString(R.string.get_sms_code));
	}
}
