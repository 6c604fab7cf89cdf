/*
 * Scrolls the password form to the view's y plus half the keyboard popup height; with y 300 and
 * height 700, 700/2 = 350, so it scrolls to 650.
 */
package com.renvivex.manage.activity;

import android.view.View;

class UpdatePasswordFocusScrollRunnable implements Runnable {

    final UpdatePasswordActivity activity;

    private final View view;

    UpdatePasswordFocusScrollRunnable(UpdatePasswordActivity updatePasswordActivity,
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
