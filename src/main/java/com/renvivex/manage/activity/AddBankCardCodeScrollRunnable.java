/*
 * Scrolls the add-bank-card form so the SMS code field moves clear of the keyboard popup. The
 * popup height is read when run is called, not at construction, so the offset uses whatever size
 * the popup has at that moment.
 */
package com.renvivex.manage.activity;

import android.view.View;

/**
 * Same scroll as the other bank-form runnables, applied to the SMS code field's view.
 */
class AddBankCardCodeScrollRunnable implements Runnable {

    final AddBankCardActivity activity;

    private final View view;

    AddBankCardCodeScrollRunnable(AddBankCardActivity addBankCardActivity,
                                  View view) {
        // Only the view is private; the activity reference stays package-visible like the other
        // form runnables.
        this.activity = addBankCardActivity;
        this.view = view;
    }

    @Override
    public void run() {
        // For example, y 900 with a 500 px popup scrolls to 1150. An odd height drops its half
        // pixel.
        activity.scrollView.scrollTo(0, (int) (view.getY()
                + activity.keyboardPopup.getHeight() / 2));

    }

}
