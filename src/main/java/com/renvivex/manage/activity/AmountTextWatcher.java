/*
 * Keeps the sell amount field to at most two decimal places and clears it when the text starts
 * with a dot. Only onTextChanged does any work.
 */
package com.renvivex.manage.activity;

import android.text.Editable;
import android.text.TextWatcher;

class AmountTextWatcher  implements TextWatcher {
	AmountTextWatcher(SellOutActivity activity) {
		this.activity = activity;
	}

	final SellOutActivity activity;

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String str = s.toString();
		if(str.contains(".")){
			int dotIndex=str.indexOf(".");
			if(dotIndex==0){
				//第一个不能输入“.”
				activity.amountInput.setText("");
			}else if(dotIndex+3<str.length()){
				str=str.substring(0, dotIndex+3);
				activity.amountInput.setText(str);
				activity.amountInput.setSelection(str.length());
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
			
	}
}
