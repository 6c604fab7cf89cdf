/*
 * Scrolls accountScrollView so the focused view sits at its Y plus half of inputPopup's height.
 * Because of integer division, a 300 px popup at Y 200 scrolls to 350.
 */
package com.renvivex.manage.activity;

import android.view.View;

/**
 * 滚动界面到指定的输入框
 */
class ScrollToFocusRunnable implements Runnable {
    final PaymentMethodActivity activity;
    private final View view;

    ScrollToFocusRunnable(PaymentMethodActivity paymentMethodActivity, View focusView) {
        this.activity = paymentMethodActivity;
        this.view = focusView;
    }

    @Override
    public void run() {
        activity.accountScrollView.scrollTo(0, (int) (view.getY() + activity.inputPopup.getHeight() / 2));
    }
}
