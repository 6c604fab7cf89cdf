/*
 * Handles the bank card lookup reply. A 200 reply is read twice from the same JSON: first as
 * ServiceData for its code and message, then as BankCardHolder for the card under "data". The
 * results are stored on the activity and reach its handler as what 4 on success, 3 with the server
 * message on a nonzero code, or 103 when the reply is not 200.
 */
package com.renvivex.manage.activity;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

class AddBankCardBankInfoListener implements NetLoadListener {

    final AddBankCardActivity activity;

    AddBankCardBankInfoListener(AddBankCardActivity addBankCardActivity) {
        this.activity = addBankCardActivity;
    }

    @Override
    public void onloaderListener(BackData data) {
        if (data.getNetResultCode() == 200) {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            ServiceData serviceData = gson.fromJson(data.getObject().toString(),
                    ServiceData.class);
            if (serviceData.getCode() == 0) {
                BankCardHolder bankCard = gson.fromJson(data.getObject().toString(),
                        BankCardHolder.class);
                // type is set before posting, so handler case 4 and the popup's dismiss listener
                // both read the new value.
                activity.type = 1;
                activity.bankData = bankCard.bankCard;
                activity.handler.sendEmptyMessage(4);
            } else {
                Message msg = new Message();
                msg.obj = serviceData.getMessage();
                msg.what = 3;
                activity.type = 0;
                activity.handler.sendMessage(msg);

            }
        } else {
            activity.handler.sendEmptyMessage(103);
        }
    }

}
