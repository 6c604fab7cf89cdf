/*
 * Parses the asset list reply and signals the activity's handler: 0 when the code is 0, 1020 for
 * any other code, or the caller-chosen errorWhat when the reply is not 200.
 */
package com.renvivex.manage.activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.bean.AssetsData;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

class AssetsListLoadListener implements NetLoadListener {

    final AssetsListActivity activity;

    /**
     * Lets each caller choose which handler case a failed request reaches.
     */
    private final int errorWhat;

    AssetsListLoadListener(AssetsListActivity assetsListActivity,
                           int errorWhat) {
        this.activity = assetsListActivity;
        this.errorWhat = errorWhat;
    }

    @Override
    public void onloaderListener(BackData result) {
        if (result.getNetResultCode() == 200) {
            String jsonStr = String.valueOf(result.getObject());
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            // serviceData is stored on the activity rather than kept local, because handler case
            // 1020 reads its message.
            activity.serviceData = gson.fromJson(jsonStr, ServiceData.class);
            if (activity.serviceData.getCode() == 0) {
                activity.assetsData = gson.fromJson(jsonStr, AssetsData.class);
                activity.handler.sendEmptyMessage(0);
            } else {
                activity.handler.sendEmptyMessage(1020);
            }
        } else {
            activity.handler.sendEmptyMessage(errorWhat);
        }
    }
}
