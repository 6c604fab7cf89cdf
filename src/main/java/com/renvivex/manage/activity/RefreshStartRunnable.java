/*
 * Posted by WaitForRefreshRunnable through runOnUiThread; puts the activity's scroll view into its
 * refreshing state.
 */
package com.renvivex.manage.activity;

class RefreshStartRunnable implements Runnable {
    final WaitForRefreshRunnable owner;

    RefreshStartRunnable(WaitForRefreshRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.scrollView.setRefreshing(true);
    }
}
