/*
 * Polls scrollView every 100 ms until it is ready, then posts RefreshStartRunnable through
 * runOnUiThread so the view change happens on the UI thread.
 */
package com.renvivex.manage.activity;

class WaitForRefreshRunnable implements Runnable {
    final ProductDetailActivity activity;

    WaitForRefreshRunnable(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Polls until the pull-to-refresh view can start refreshing
        while (!activity.scrollView.isReadyForRefresh()) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        activity.runOnUiThread(new RefreshStartRunnable(this));
    }
}
