/*
 * Handles both product detail and history loads for ProductDetailActivity, with isHisMode picking
 * which. On code 0 it stores the parsed entity on the activity and posts 2 for detail or 3 for
 * history; a service error posts 0 with the message text, and a non-200 result posts 1.
 */
package com.renvivex.manage.activity;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.bean.HisDataEntity;
import com.renvivex.manage.bean.ProductDetailEntity;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

class ProductDetailDataListener implements NetLoadListener {
    final ProductDetailActivity activity;
    /**
     * Set once at construction: true parses HisDataEntity into hisData, false parses
     * ProductDetailEntity into productDetail.
     */
    private final boolean isHisMode;

    ProductDetailDataListener(ProductDetailActivity activity, boolean isHisMode) {
        this.activity = activity;
        this.isHisMode = isHisMode;
    }

    @Override
    public void onloaderListener(BackData data) {
        // A null result or body posts nothing, so the handler gets no message.
        if ((data != null) && (data.getObject() != null)) {
            Message message = Message.obtain();
            if (data.getNetResultCode() == 200) {
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                ServiceData serviceData = gson.fromJson(data.getObject().toString(), ServiceData.class);
                // If parsing throws, the load counts as failed and the message goes out with
                // what 1, like a request that did not get through.
                try {
                    // A null ServiceData, e.g. from an empty body, throws here and is caught as
                    // what 1.
                    if (serviceData.getCode() == 0) {
                        String json = String.valueOf(data.getObject());
                        if (this.isHisMode) {
                            activity.hisData = gson.fromJson(json, HisDataEntity.class);
                            message.what = 3;
                        } else {
                            activity.productDetail = gson.fromJson(json, ProductDetailEntity.class);
                            message.what = 2;
                        }
                    } else {
                        message.what = 0;
                        // obj is a String here, which is what ProductDetailHandler's case 0 casts
                        // it to.
                        message.obj = serviceData.getMessage();
                    }
                } catch (Exception e) {
                    message.what = 1;
                }
            } else {
                message.what = 1;
            }
            activity.handler.sendMessage(message);
        }
    }
}
