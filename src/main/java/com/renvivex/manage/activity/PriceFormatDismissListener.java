/*
 * When the popup closes, scrolls the sell screen back to the top through handler message 5 and
 * normalises the amount to two decimals.
 */
package com.renvivex.manage.activity;

import android.widget.PopupWindow;

import java.text.DecimalFormat;

class PriceFormatDismissListener implements PopupWindow.OnDismissListener {
	PriceFormatDismissListener(SellOutActivity activity) {
		this.activity = activity;
	}

	final SellOutActivity activity;

	@Override
	public void onDismiss() {
		activity.handler.sendEmptyMessage(5);
		String amount = activity.amountInput.getText().toString();
		if(amount.indexOf(".")==0){
			activity.amountInput.setText("");
		}else{
			if(amount.length() > 0){
				// Example: "12.5" becomes "12.50" and "7" becomes "7.00"; a leading dot clears the
				// field instead.
				double amounts = Double.valueOf(amount);			
				DecimalFormat decimalFormat = new DecimalFormat("0.00");
				
				activity.amountInput.setText(decimalFormat.format(amounts));
			}
		}
		
	}
}
