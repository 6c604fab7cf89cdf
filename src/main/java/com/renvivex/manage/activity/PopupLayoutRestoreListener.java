/*
 * Restores full opacity when a popup closes by writing alpha 1.0 into the LayoutParams given at
 * construction and applying them to the window.
 */
package com.renvivex.manage.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupLayoutRestoreListener implements PopupWindow.OnDismissListener {
    final MyBankCardDetailsActivity activity;
    /**
     * These held params are reapplied at dismissal instead of being read from the window again.
     */
    private final WindowManager.LayoutParams layoutParams;

    PopupLayoutRestoreListener(MyBankCardDetailsActivity activity, WindowManager.LayoutParams layoutParams) {
        this.activity = activity;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onDismiss() {
        layoutParams.alpha = 1.0f;
        activity.getWindow().setAttributes(layoutParams);
    }
}
