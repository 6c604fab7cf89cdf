/*
 * Turns the bank card list response into one message for ProductBuyActivity's handler: 4 after
 * storing the parsed list in cardList, 0 with the service's message text, and 1 for a non-200
 * result.
 */
package com.renvivex.manage.activity;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.bean.BankCardListEntity;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

class BankCardListListener implements NetLoadListener {
    final ProductBuyActivity activity;

    BankCardListListener(ProductBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onloaderListener(BackData data) {
        // A null result or body sends no message at all.
        if ((data != null) && (data.getObject() != null)) {
            Message message = Message.obtain();
            if (data.getNetResultCode() == 200) {
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                ServiceData serviceData = gson.fromJson(data.getObject().toString(), ServiceData.class);
                if (serviceData.getCode() == 0) {
                    String json = String.valueOf(data.getObject());
                    message.what = 4;
                    // cardList is assigned before the sendMessage at the end, so the handler for 4
                    // reads the new list.
                    activity.cardList = gson.fromJson(json, BankCardListEntity.class);
                } else {
                    message.what = 0;
                    // Here obj for 0 is a plain String, while ProductBuyDetailListener sends a
                    // NetServiceMessage for 0.
                    message.obj = serviceData.getMessage();
                }
            } else {
                message.what = 1;
            }
            activity.handler.sendMessage(message);
        }
    }
}
