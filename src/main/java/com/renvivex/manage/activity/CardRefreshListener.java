/*
 * Hooks the pull-to-refresh scroll view to a card reload whose network failure is reported as
 * 1023, a toast, rather than hiding the list.
 */
package com.renvivex.manage.activity;

import android.widget.ScrollView;

import com.renvivex.manage.pulltorefresh.PullToRefreshBase;

class CardRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final MyBankCardActivity activity;

    CardRefreshListener(MyBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // 下拉刷新失败时只提示，列表保持
        activity.loadCards(1023);
    }
}
