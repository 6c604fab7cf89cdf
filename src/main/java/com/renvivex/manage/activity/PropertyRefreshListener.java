/*
 * Each pull reloads the asset detail, passing 1023, the same value PropertyDetailsHandler answers
 * with the network failure toast.
 */
package com.renvivex.manage.activity;

import android.widget.ScrollView;

import com.renvivex.manage.pulltorefresh.PullToRefreshBase;

class PropertyRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final PropertyDetailsActivity activity;

    PropertyRefreshListener(PropertyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        activity.loadAssetDetail(1023);
    }
}
