/*
 * Scrolls accountScrollView to the view's Y plus half of inputPopup's height. For example, Y 400
 * with a 301 px popup gives 301/2 = 150 in integer division, so the scroll target is 550.
 */
package com.renvivex.manage.activity;

import android.view.View;

/**
 * 信息录入滚动到指定的输入框
 */
class ScrollToFieldRunnable implements Runnable {
    private final View view;
    final PaymentMethodActivity activity;

    ScrollToFieldRunnable(PaymentMethodActivity paymentMethodActivity, View v) {
        this.activity = paymentMethodActivity;
        this.view = v;
    }

    @Override
    public void run() {
        activity.accountScrollView.scrollTo(0, (int) (view.getY() + activity.inputPopup.getHeight() / 2));
    }
}
