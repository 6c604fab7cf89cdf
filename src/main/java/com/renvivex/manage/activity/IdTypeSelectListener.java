/*
 * Applies the credential type picked on the wheel popup. It closes the popup, stores the one-based
 * choice in credentialType, and sets the label, certType code, input hint and maximum length to
 * match. Choices 1 to 6 map to certType 0 to 5, choice 7 maps to certType 7, and any other value
 * falls back to the ID card settings.
 */
package com.renvivex.manage.activity;

import android.view.View;

import com.renvivex.manage.R;
import com.renvivex.manage.ui.WheelView;

class IdTypeSelectListener implements View.OnClickListener {
	final ForgetPasswordActivity activity;
	/**
	 * The wheel whose selection is read on each click.
	 */
	private final WheelView wheelView;

	IdTypeSelectListener(ForgetPasswordActivity activity, WheelView wheelView) {
		this.activity = activity;
		this.wheelView = wheelView;
	}


	@Override
	public void onClick(View view) {
		// The popup is closed on every click, whatever the choice.
		if (activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}

		// The wheel index is zero-based, so the first row, index 0, gives credentialType 1.
		activity.credentialType = wheelView.getSeletedIndex() + 1;
		if (activity.credentialType == 1) {
			activity.certNameView.setText(activity.getString(R.string.input_id_card));
			activity.certType = 0;
			activity.credentialsInput.setHint(activity.getString(R.string.input_id_remind_login));
			// The ID card choice limits input to 18 characters; every other type allows 100.
			activity.credentialsInput.setMaxLen(18);
		} else if (activity.credentialType == 2) {
			activity.certNameView.setText(activity.getString(R.string.passport));
			activity.certType = 1;
			activity.credentialsInput.setHint(activity.getString(R.string.input_account_passport));
			activity.credentialsInput.setMaxLen(100);
		} else if (activity.credentialType == 3) {
			activity.certNameView.setText(activity.getString(R.string.military_officer));
			activity.certType = 2;
			activity.credentialsInput.setHint(activity.getString(R.string.input_account_officer));
			activity.credentialsInput.setMaxLen(100);
		} else if (activity.credentialType == 4) {
			activity.certNameView.setText(activity.getString(R.string.card_soldiers));
			activity.certType = 3;
			activity.credentialsInput.setHint(activity.getString(R.string.input_account_soldier));
			activity.credentialsInput.setMaxLen(100);
		} else if (activity.credentialType == 5) {
			activity.certNameView.setText(activity.getString(R.string.jing_guanzheng));
			activity.certType = 4;
			activity.credentialsInput.setHint(activity.getString(R.string.input_account_jingguan));
			activity.credentialsInput.setMaxLen(100);
		} else if (activity.credentialType == 6) {
			activity.certNameView.setText(activity.getString(R.string.hukou));
			activity.certType = 5;
			activity.credentialsInput.setHint(activity.getString(R.string.input_account_hukou));
			activity.credentialsInput.setMaxLen(100);
		} else if (activity.credentialType == 7) {
			activity.certNameView.setText(activity.getString(R.string.civilian_card));
			// Choice 7 skips certType 6 and uses 7.
			activity.certType = 7;
			activity.credentialsInput.setHint(activity.getString(R.string.input_account_wenzhi));
			activity.credentialsInput.setMaxLen(100);
		} else {
			activity.certNameView.setText(activity.getString(R.string.input_id_card));
			activity.certType = 0;
			activity.credentialsInput.setHint(activity.getString(R.string.input_id_remind_login));
			activity.credentialsInput.setMaxLen(18);
		}
	}
}
