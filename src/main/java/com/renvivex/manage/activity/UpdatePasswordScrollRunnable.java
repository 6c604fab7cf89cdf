/*
 * Brings a view into sight above the keyboard popup by scrolling to its y plus half the popup
 * height; 180 + 640/2 gives 500.
 */
package com.renvivex.manage.activity;

import android.view.View;

class UpdatePasswordScrollRunnable implements Runnable {

    final UpdatePasswordActivity activity;

    private final View view;

    UpdatePasswordScrollRunnable(UpdatePasswordActivity updatePasswordActivity,
                                 View view) {
        this.activity = updatePasswordActivity;
        this.view = view;
    }

    @Override
    public void run() {
        activity.scrollView.scrollTo(0, (int) (view.getY()
                + activity.keyboardPopup.getHeight() / 2));
    }

}
