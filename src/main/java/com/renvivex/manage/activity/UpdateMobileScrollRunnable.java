/*
 * Runnable that scrolls to the view's y plus half the keyboard popup height; a view at 120 with a
 * 400 px popup scrolls to 320.
 */
package com.renvivex.manage.activity;

import android.view.View;

class UpdateMobileScrollRunnable implements Runnable {

    final UpdateMobileActivity activity;

    private final View view;

    UpdateMobileScrollRunnable(UpdateMobileActivity updateMobileActivity, View view) {
        this.activity = updateMobileActivity;
        this.view = view;
    }

    @Override
    public void run() {
        activity.scrollView.scrollTo(0, (int) (view.getY()
                + activity.keyboardPopup.getHeight() / 2));
    }

}
