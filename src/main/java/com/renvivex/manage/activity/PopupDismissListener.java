/*
 * When the popup closes it blocks bank selector clicks, scrolls back to the top, reformats the
 * amount, and starts DelayedClickRestorer to restore clicks after 500 ms.
 */
package com.renvivex.manage.activity;

import android.widget.PopupWindow;

import java.text.DecimalFormat;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final ProductBuyActivity activity;

    PopupDismissListener(ProductBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.bankSelectLayout.setOnClickListener(null);
        activity.refreshScrollView.scrollTo(0, 0);
        String amount = activity.amountInput.getText().toString();
        if (amount.length() > 0) {
            double value = Double.valueOf(amount).doubleValue();
            // "0.00" pads to two decimals, e.g. "12.3" becomes "12.30" and "5" becomes "5.00".
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            activity.amountInput.setText(decimalFormat.format(value));
        }
        new Thread(new DelayedClickRestorer(this)).start();
    }
}
