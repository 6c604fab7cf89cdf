/*
 * Scrolls the add-bank-card form so the credentials field moves clear of the keyboard popup. Both
 * the field's y and the popup height are read at run time, so a field moved by layout since
 * posting still scrolls to its current place.
 */
package com.renvivex.manage.activity;

import android.view.View;

/**
 * Same scroll as AddBankCardScrollRunnable, used when the credentials field is touched.
 */
class AddBankCardCredentialsScrollRunnable implements Runnable {

    final AddBankCardActivity activity;

    private final View view;

    AddBankCardCredentialsScrollRunnable(AddBankCardActivity addBankCardActivity,
                                         View view) {
        this.activity = addBankCardActivity;
        this.view = view;
    }

    @Override
    public void run() {
        // For example, y 200 with a 400 px popup scrolls to 400. The view's y is truncated to int.
        activity.scrollView.scrollTo(0, (int) (view.getY()
                + activity.keyboardPopup.getHeight() / 2));

    }

}
