package com.renvivex.manage.fragement;

import android.view.View;

class ScrollToChildRunnable implements Runnable {
    private final View targetView;
    private final AccountFragement accountFragment;

    ScrollToChildRunnable(AccountFragement accountFragment, View targetView) {
        this.accountFragment = accountFragment;
        this.targetView = targetView;
    }

    @Override
    public void run() {
        // Scrolls to the target's y plus half the dialog height, e.g. y 400 with a dialog 300 high
        // scrolls to 550.
        accountFragment.scrollView.scrollTo(0, (int) (targetView.getY() + accountFragment.mainActivity.dialog.getHeight() / 2));
    }
}
