/*
 * Parses a trade list response and signals MyDealingShipActivity's handler. It sends 0 after
 * filling dealingShipData and dealingShips, 1020 when the server code is nonzero, and the
 * caller-chosen failureWhat when the HTTP code isn't 200.
 */
package com.renvivex.manage.activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.bean.DealingShipData;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

class DealingShipLoadCallback implements NetLoadListener {
    final MyDealingShipActivity activity;
    /**
     * Message code sent when the HTTP code isn't 200. It lets each loader choose how its failure
     * is shown, since DealingShipHandler treats 1021 and 1023 differently.
     */
    private final int failureWhat;

    DealingShipLoadCallback(MyDealingShipActivity activity, int failureWhat) {
        this.activity = activity;
        this.failureWhat = failureWhat;
    }

    @Override
    public void onloaderListener(BackData backData) {
        if (backData.getNetResultCode() == 200) {
            String json = String.valueOf(backData.getObject());
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            // serviceData is stored on the activity before the code check because
            // DealingShipHandler's 1020 branch reads its message.
            activity.serviceData = gson.fromJson(json, ServiceData.class);

            if (activity.serviceData.getCode() == 0) {
                // The same JSON is parsed a second time into the full list type, and only after
                // the server code is 0.
                activity.dealingShipData = gson.fromJson(json, DealingShipData.class);
                activity.dealingShips = activity.dealingShipData.getData();
                activity.handler.sendEmptyMessage(0);
            } else {
                //提示错误信息
                activity.handler.sendEmptyMessage(1020);
            }
        } else {
            activity.handler.sendEmptyMessage(failureWhat);
        }
    }
}
