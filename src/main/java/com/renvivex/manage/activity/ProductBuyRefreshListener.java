package com.renvivex.manage.activity;

import android.widget.ScrollView;

import com.renvivex.manage.pulltorefresh.PullToRefreshBase;

class ProductBuyRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final ProductBuyActivity activity;

    ProductBuyRefreshListener(ProductBuyActivity activity) {
        this.activity = activity;
    }

    /**
     * Reloads with loadProductDetail(false). ProductBuyHandler ends the refresh on messages 0, 1 and 4, but
     * not on 3.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        activity.loadProductDetail(false);
    }
}
