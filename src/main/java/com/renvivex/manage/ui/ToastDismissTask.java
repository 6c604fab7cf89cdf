/*
 * Posted with a delay by ToastView to take the toast off its window when its time is up.
 */
package com.renvivex.manage.ui;

class ToastDismissTask implements Runnable {
    final ToastView toast;

    ToastDismissTask(ToastView toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        toast.removeFromWindow();
    }
}
