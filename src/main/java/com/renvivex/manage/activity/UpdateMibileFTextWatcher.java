/*
 * Hides the activity's remindLayout as soon as the code field changes.
 */
package com.renvivex.manage.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 验证码有改动时收起提示
 */
class UpdateMibileFTextWatcher implements TextWatcher {
	final UpdateMibileFActivity activity;

	UpdateMibileFTextWatcher(UpdateMibileFActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// This runs on every change, deletions included, and only ever hides the layout. Showing
		// it again must come from other code.
		activity.remindLayout.setVisibility(View.GONE);
	}
}
