/*
 * Interprets the delete-card response for MyBankCardDetailsActivity. HTTP 200 with code 0 clears
 * defaultFlag and sends 3, which closes the screen. A nonzero code sends 0 with the server
 * message, and any other HTTP code sends 1021.
 */
package com.renvivex.manage.activity;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

class DeleteCardCallback implements NetLoadListener {
    final DeleteCardClickListener clickListener;

    DeleteCardCallback(DeleteCardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onloaderListener(BackData obj) {
        if (obj.getNetResultCode() == 200) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.disableHtmlEscaping();
            Gson gson = gsonBuilder.create();
            ServiceData serviceData = gson.fromJson(obj.getObject().toString(), ServiceData.class);
            if (serviceData.getCode() == 0) {
                // 删除银行卡成功
                clickListener.activity.defaultFlag = "0";
                // defaultFlag already reads "0" here, before handler case 3 sets it again.
                clickListener.activity.handler.sendEmptyMessage(3);
            } else {
                // This Message is filled by hand, whereas SetDefaultCardCallback uses
                // obtainMessage; both deliver what 0 with the text in obj for the popup.
                Message msg = new Message();
                msg.obj = serviceData.getMessage();
                msg.what = 0;
                clickListener.activity.handler.sendMessage(msg);
            }
        } else {
            clickListener.activity.handler.sendEmptyMessage(1021);
        }
    }
}
