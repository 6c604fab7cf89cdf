/*
 * When the popup is dismissed, sets the card details window's alpha back to 1.0 (fully opaque) by
 * reading the current window attributes and writing them back.
 */
package com.renvivex.manage.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupAlphaResetListener implements PopupWindow.OnDismissListener {
    final MyBankCardDetailsActivity activity;

    PopupAlphaResetListener(MyBankCardDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = 1.0f;
        // Changing the LayoutParams object alone has no visible effect until setAttributes applies
        // it to the window.
        activity.getWindow().setAttributes(layoutParams);
    }
}
