/*
 * Parses the product purchase detail response and reports to ProductBuyActivity's handler: 3 after
 * storing the entity in productDetailEntity, 0 with a NetServiceMessage, 1 on a non-200 result.
 */
package com.renvivex.manage.activity;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.bean.BuyProductDetailEntity;
import com.renvivex.manage.bean.NetServiceMessage;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

class ProductBuyDetailListener implements NetLoadListener {
    final ProductBuyActivity activity;

    ProductBuyDetailListener(ProductBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onloaderListener(BackData data) {
        // Without a result or body no message is posted.
        if ((data != null) && (data.getObject() != null)) {
            Message message = Message.obtain();
            if (data.getNetResultCode() == 200) {
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                // The body is parsed first as ServiceData just to read its code; on code 0 the
                // same text is parsed again as the detail entity.
                ServiceData serviceData = gson.fromJson(data.getObject().toString(), ServiceData.class);
                if (serviceData.getCode() == 0) {
                    String json = String.valueOf(data.getObject());
                    // The entity is stored on the activity before the message is sent, since the
                    // message carries no payload for 3.
                    activity.productDetailEntity = gson.fromJson(json, BuyProductDetailEntity.class);
                    message.what = 3;
                } else {
                    message.what = 0;
                    NetServiceMessage serviceMessage = new NetServiceMessage();
                    serviceMessage.dataCode = serviceData.getCode();
                    serviceMessage.dataMessage = serviceData.getMessage();
                    message.obj = serviceMessage;
                }
            } else {
                message.what = 1;
            }
            activity.handler.sendMessage(message);
        }
    }
}
