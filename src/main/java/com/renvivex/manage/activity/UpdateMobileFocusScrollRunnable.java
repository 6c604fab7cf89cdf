/*
 * Scrolls the scroll view to the given view's y plus half the keyboard popup's height; a view at
 * 250 with a 500 px popup scrolls to 500.
 */
package com.renvivex.manage.activity;

import android.view.View;

class UpdateMobileFocusScrollRunnable implements Runnable {

    final UpdateMobileActivity activity;

    private final View view;

    UpdateMobileFocusScrollRunnable(UpdateMobileActivity updateMobileActivity, View view) {
        this.activity = updateMobileActivity;
        this.view = view;
    }

    @Override
    public void run() {
        activity.scrollView.scrollTo(0, (int) (view.getY()
                + activity.keyboardPopup.getHeight() / 2));
    }

}
