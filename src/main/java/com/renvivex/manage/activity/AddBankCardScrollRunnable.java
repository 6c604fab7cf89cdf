/*
 * Scrolls the form so a view sits clear of the keyboard popup. The target y is the view's y plus
 * half the popup height, so a view at 400 with a 600 px popup scrolls to 700.
 */
package com.renvivex.manage.activity;

import android.view.View;

class AddBankCardScrollRunnable implements Runnable {

    final AddBankCardActivity activity;

    private final View view;

    AddBankCardScrollRunnable(AddBankCardActivity addBankCardActivity,
                              View view) {
        this.activity = addBankCardActivity;
        this.view = view;
    }

    @Override
    public void run() {
        activity.scrollView.scrollTo(0, (int) (view.getY()
                + activity.keyboardPopup.getHeight() / 2));
    }

}
