/*
 * Applies bank-card list results to MyBankCardActivity on the main thread. CardsLoadCallback
 * parses the response into activity.serviceData and activity.cardData, then posts a what code.
 * This handler reads those fields, so they must be assigned before the message is sent. Codes 0,
 * 1020, 1021 and 1023 come from that callback; 1008 asks for a fresh load.
 */
package com.renvivex.manage.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvivex.manage.R;
import com.renvivex.manage.adapter.BankCardListAdapter;

/**
 * 我的银行卡页的消息：0 显示列表，1008 重新加载，1020 服务端报错，1021 加载失败，1023 刷新失败。
 */
class CardHandler extends Handler {
    final MyBankCardActivity activity;

    CardHandler(MyBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Called for every code, including ones no case matches, so each finished load ends the
        // pull-to-refresh indicator.
        activity.refreshScrollView.onRefreshComplete();
        switch (msg.what) {
            case 0:
                // The shared cards list is cleared and refilled in place, and a new adapter is
                // built over it, so list positions match cardData order.
                activity.cards.clear();
                activity.cards.addAll(activity.cardData.getData());
                activity.cardAdapter = new BankCardListAdapter(activity, activity.cards);
                activity.cardListView.setAdapter(activity.cardAdapter);
                // Showing the list also hides the no-network layout a previous 1021 may have
                // shown.
                activity.noNetLayout.setVisibility(View.GONE);
                activity.refreshScrollView.setVisibility(View.VISIBLE);
                break;
            case 1008:
                // A reload that fails uses 1021, which swaps the list for the no-network layout
                // instead of only toasting.
                activity.loadCards(1021);
                break;
            case 1020:
                activity.toast.setIcon(R.drawable.ic_toast_error);
                // Reads the message from serviceData, set by the callback before it sent 1020.
                activity.toast.show(activity.serviceData.getMessage());
                break;
            case 1021:
                activity.refreshScrollView.setVisibility(View.GONE);
                activity.noNetLayout.setVisibility(View.VISIBLE);
                break;
            // A failed pull-to-refresh only toasts; the list and its visibility stay as they were.
            case 1023:
                activity.toast.setIcon(R.drawable.ic_toast_error);
                activity.toast.show(activity.getString(R.string.network_failure));
                break;
        }
    }
}
