/*
 * Lets a bank card picker report back to ProductBuyActivity: a chosen card is stored and shown,
 * and onStart opens AddBankCardActivity for a result.
 */
package com.renvivex.manage.activity;

import android.content.Intent;

import com.renvivex.manage.bean.BankBaseEntity;
import com.renvivex.manage.callback.BankDataListener;

class BankCardSelectCallback implements BankDataListener {
    final ProductBuyActivity activity;

    BankCardSelectCallback(ProductBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BankBaseEntity entity) {
        // Stores the card before showBankCard runs, so the activity field and the view agree.
        activity.selectedCard = entity;
        activity.showBankCard(activity.selectedCard);
    }

    @Override
    public void onStart() {
        Intent intent = new Intent();
        intent.putExtra("finish_refresh", true);
        intent.setClass(activity, AddBankCardActivity.class);
        // Request code 0 is what ProductBuyActivity's onActivityResult gets back for this launch.
        activity.startActivityForResult(intent, 0);
    }
}
