/*
 * Forwards each risk result, null included, as message 1000 with the raw BackData to the
 * activity's handler, matching case 1000 in RiskWarnHandler.
 */
package com.renvivex.manage.activity;

import android.os.Message;

import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

class RiskWarnListener implements NetLoadListener {
    final ProductRiskWarnActivity activity;

    RiskWarnListener(ProductRiskWarnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onloaderListener(BackData data) {
        Message message = new Message();
        message.what = 1000;
        message.obj = data;
        activity.handler.sendMessage(message);
    }
}
