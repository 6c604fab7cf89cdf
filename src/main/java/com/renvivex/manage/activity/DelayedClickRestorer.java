package com.renvivex.manage.activity;

import android.os.SystemClock;

// Re-enables clicks on the bank selector shortly after the popup closes
class DelayedClickRestorer implements Runnable {
    final PopupDismissListener owner;

    DelayedClickRestorer(PopupDismissListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs on its own thread, so sleeping here never blocks the UI.
        SystemClock.sleep(500L);
        owner.activity.bankSelectLayout.setOnClickListener(owner.activity);
    }
}
