/*
 * Opens MyBankCardDetailsActivity for the tapped card, passing the card object as the bankcard
 * extra. Request code 1008 matches the reload code CardHandler handles.
 */
package com.renvivex.manage.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 打开所点银行卡的详情，结果码 1008 时重新加载列表。
 */
class CardItemClickListener implements AdapterView.OnItemClickListener {
    final MyBankCardActivity activity;

    CardItemClickListener(MyBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, MyBankCardDetailsActivity.class);
        // position indexes activity.cards directly, which holds because the adapter is built over
        // that same list.
        intent.putExtra("bankcard", activity.cards.get(position));
        activity.startActivityForResult(intent, 1008);
    }
}
