package com.renvivex.manage.activity;

import android.widget.ScrollView;

import com.renvivex.manage.pulltorefresh.PullToRefreshBase;

class ProductDetailRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final ProductDetailActivity activity;

    ProductDetailRefreshListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The first pull, and any pull while no detail has loaded (the first load failed), loads
        // with period 0. Later pulls reload with the current dateType.
        if (!activity.dataLoaded || activity.productDetail == null) {
            activity.loadData(false, 0);
            activity.dataLoaded = true;
        } else {
            activity.loadData(true, activity.dateType);
        }
    }
}
