/*
 * Scrolls PaymentMethodActivity's accountScrollView so the given view sits above inputPopup.
 */
package com.renvivex.manage.activity;

import android.view.View;

/**
 * 滚动到指定View
 */
class ScrollToBankNoRunnable implements Runnable {
    private final View view;
    final PaymentMethodActivity activity;

    /**
     * The view is captured here, while the popup height is read only when the runnable runs.
     */
    ScrollToBankNoRunnable(PaymentMethodActivity paymentMethodActivity, View v) {
        this.activity = paymentMethodActivity;
        this.view = v;
    }

    /**
     * Scroll offset is the view's Y plus half the popup height, e.g. Y 400 and height 300 scroll
     * to 550.
     */
    @Override
    public void run() {
        activity.accountScrollView.scrollTo(0, (int) (view.getY() + activity.inputPopup.getHeight() / 2));
    }
}
