/*
 * Scrolls refreshScrollView to a y offset equal to keyboardPopup's current height;
 * PopupDismissListener scrolls it back to 0 on dismiss.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;

class ScrollToBottomRunnable implements Runnable {
    final ProductBuyActivity activity;

    ScrollToBottomRunnable(ProductBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void run() {
        activity.refreshScrollView.scrollTo(0, activity.keyboardPopup.getHeight());
    }
}
