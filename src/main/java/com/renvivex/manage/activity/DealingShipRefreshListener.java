/*
 * Pull-to-refresh on the trade list calls loadData(1023). DealingShipHandler answers what 1023
 * with a toast only and keeps the current list.
 */
package com.renvivex.manage.activity;

import android.widget.ListView;

import com.renvivex.manage.pulltorefresh.PullToRefreshBase;

class DealingShipRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final MyDealingShipActivity activity;

    DealingShipRefreshListener(MyDealingShipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadData(1023);
    }
}
