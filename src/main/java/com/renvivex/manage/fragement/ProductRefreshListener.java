/*
 * Starts a new ProductBaseFragment load when the list is pulled down; ProductBaseHandler ends the
 * refresh animation when the reply arrives.
 */
package com.renvivex.manage.fragement;

import android.widget.ListView;

import com.renvivex.manage.pulltorefresh.PullToRefreshBase;

class ProductRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    private final ProductBaseFragment productBaseFragment;

    ProductRefreshListener(ProductBaseFragment productBaseFragment) {
        this.productBaseFragment = productBaseFragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        productBaseFragment.loadProducts();
    }
}
