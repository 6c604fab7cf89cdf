/*
 * Ties the visibility of the search box's searchImg to whether the box holds any text.
 */
package com.renvivex.manage.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索框输入监听: 有内容时显示清除按钮, 清空后隐藏
 */
class SearchTextWatcher implements TextWatcher {
	final HighFinancialActivity activity;

	SearchTextWatcher(HighFinancialActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only the final text matters, so the before and during hooks do nothing.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// GONE frees the image's layout space, unlike INVISIBLE. A single space counts as content
		// and shows it.
		activity.searchImg.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
