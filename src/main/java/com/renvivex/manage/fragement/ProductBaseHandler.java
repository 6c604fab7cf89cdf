/*
 * Applies product-list results on ProductBaseFragment's handler, switching between the list, a
 * toast with the server error, and the no-network layout. Every code finishes the pull-to-refresh
 * animation.
 */
package com.renvivex.manage.fragement;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvivex.manage.R;

class ProductBaseHandler extends Handler {
    final ProductBaseFragment productBaseFragment;

    ProductBaseHandler(ProductBaseFragment productBaseFragment) {
        this.productBaseFragment = productBaseFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes: 1 success, 0 server error with its text in obj, 2 failed request. Every answer is
        // dropped after onDestroy, which nulls both the list and the entity.
        if (productBaseFragment.pullToRefreshList == null)
            return;
        switch (msg.what) {
            case 0: // 获取数据成功，后台返回错误信息
                productBaseFragment.pullToRefreshList.onRefreshComplete();
                productBaseFragment.toastHelper.show((String) msg.obj);
                break;
            case 1: // 获取数据成功
                if (productBaseFragment.productListEntity == null || productBaseFragment.pullToRefreshList == null)
                    return;
                // Marks the page loaded so setUserVisibleHint stops refetching, then brings the
                // list back if an earlier failure hid it.
                productBaseFragment.loaded = true;
                productBaseFragment.pullToRefreshList.onRefreshComplete();
                if (productBaseFragment.pullToRefreshList.getVisibility() == View.GONE)
                    productBaseFragment.pullToRefreshList.setVisibility(View.VISIBLE);
                if (productBaseFragment.noNetLayout.getVisibility() == View.VISIBLE)
                    productBaseFragment.noNetLayout.setVisibility(View.GONE);
                productBaseFragment.showProducts(productBaseFragment.productListEntity);
                break;
            case 2: // 获取数据失败
                // A failure clears loaded, so the next time the page becomes visible it tries
                // again.
                productBaseFragment.loaded = false;
                productBaseFragment.pullToRefreshList.onRefreshComplete();
                productBaseFragment.noNetLayout.setVisibility(View.VISIBLE);
                productBaseFragment.noNetIcon.setVisibility(View.VISIBLE);
                productBaseFragment.pullToRefreshList.setVisibility(View.GONE);
                productBaseFragment.noDataImage.setVisibility(View.GONE);
                productBaseFragment.noNetTextImage.setImageResource(R.drawable.loadfail_text);
                break;
        }
    }
}
