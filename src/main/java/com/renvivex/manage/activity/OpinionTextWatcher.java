/*
 * Keeps the opinion screen's counter label in step with the text box, rewriting numberText after
 * every edit as the current length over 200.
 */
package com.renvivex.manage.activity;

import android.text.Editable;
import android.text.TextWatcher;

class OpinionTextWatcher implements TextWatcher {
	OpinionTextWatcher(ServiceOpinionActivity activity) {
		this.activity = activity;
	}

	final ServiceOpinionActivity activity;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The count is the length of the whole text, not of the last edit. For example, 37
		// characters in the box show as 37/200.
		activity.numberText.setText(s.length() + "/200");
	}
}
