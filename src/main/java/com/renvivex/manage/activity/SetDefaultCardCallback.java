/*
 * Interprets the set-default-card response. HTTP 200 with code 0 marks defaultFlag "1" and sends
 * 1, which returns 1008 and closes the screen. A nonzero code sends 0 with the server message, and
 * any other HTTP code sends 1021.
 */
package com.renvivex.manage.activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

class SetDefaultCardCallback implements NetLoadListener {
    final SetDefaultCardClickListener clickListener;

    SetDefaultCardCallback(SetDefaultCardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onloaderListener(BackData backData) {
        if (backData.getNetResultCode() == 200) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.disableHtmlEscaping();
            Gson gson = gsonBuilder.create();
            ServiceData setDefault = gson.fromJson(backData.getObject().toString(), ServiceData.class);
            if (setDefault.getCode() == 0) {
                clickListener.activity.defaultFlag = "1";
                clickListener.activity.handler.sendEmptyMessage(1);
            } else {
                // obtainMessage takes a Message from the pool and puts the server text in obj,
                // which BankCardDetailsHandler's case 0 shows in a popup.
                clickListener.activity.handler.obtainMessage(0, setDefault.getMessage()).sendToTarget();
            }
        } else {
            clickListener.activity.handler.sendEmptyMessage(1021);
        }
    }
}
