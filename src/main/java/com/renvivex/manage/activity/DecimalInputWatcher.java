/*
 * Trims the amount field on each text change; only onTextChanged does any work.
 */
package com.renvivex.manage.activity;

import android.text.Editable;
import android.text.TextWatcher;

// Keeps the amount input to at most two decimal places and rejects a leading dot
class DecimalInputWatcher implements TextWatcher {
    final ProductBuyActivity activity;

    DecimalInputWatcher(ProductBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text,
                                  int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        String input = text.toString();
        if (input.contains(".")) {
            int dotIndex = input.indexOf(".");
            if (dotIndex == 0) {
                // Clearing the text runs this watcher again with empty input, which holds no dot,
                // so it stops there.
                activity.amountInput.setText("");
            } else if (dotIndex + 3 < input.length()) {
                String truncated = input.substring(0, dotIndex + 3);
                // setText runs this watcher again, but the trimmed text has length exactly
                // dotIndex + 3, so that call changes nothing; the cursor is then put after the
                // last kept digit.
                activity.amountInput.setText(truncated);
                activity.amountInput.setSelection(truncated.length());
            }
        }
    }
}
