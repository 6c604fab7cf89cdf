/*
 * Loads the transaction fee for ProductBuyConfirmActivity and turns the response into one message
 * whose codes match ProductBuyConfirmHandler's cases. A parsed fee is stored on the activity
 * rather than sent in the message.
 */
package com.renvivex.manage.activity;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.bean.NetServiceMessage;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.bean.TransationFeeEntity;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

/**
 * Fetches the transaction fee. It posts 2 on success, 0 with a NetServiceMessage carrying the
 * service code, and 1 on a non-200 result or a missing response.
 */
class TransactionFeeListener implements NetLoadListener {
    final ProductBuyConfirmActivity activity;

    TransactionFeeListener(ProductBuyConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onloaderListener(BackData data) {
        // A null response or body posts 1, so the handler still runs hideLoading.
        if ((data != null) && (data.getObject() != null)) {
            Message message = Message.obtain();
            if (data.getNetResultCode() == 200) {
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                // The body is parsed as ServiceData only to read its code and message; code 0
                // parses the same text again as the fee entity.
                ServiceData serviceData = gson.fromJson(data.getObject().toString(), ServiceData.class);
                if (serviceData.getCode() == 0) {
                    String json = String.valueOf(data.getObject());
                    // feeEntity must be set before the message goes out, since case 2 reads it
                    // from the activity and skips the display when it is null.
                    activity.feeEntity = gson.fromJson(json, TransationFeeEntity.class);
                    message.what = 2;
                } else {
                    message.what = 0;
                    NetServiceMessage serviceMessage = new NetServiceMessage();
                    // Both code and message travel, so the handler can send codes 1000 and 1006 to
                    // login.
                    serviceMessage.dataCode = serviceData.getCode();
                    serviceMessage.dataMessage = serviceData.getMessage();
                    message.obj = serviceMessage;
                }
            } else {
                message.what = 1;
            }
            activity.handler.sendMessage(message);
        } else {
            // obj stays null here; case 1 never reads it.
            activity.handler.sendEmptyMessage(1);
        }
    }
}
