/*
 * Passes the SMS-code request result to PaymentMethodActivity's handler as message 101, with the
 * BackData as obj. PaymentMethodHandler then parses it and picks a toast or dialog.
 */
package com.renvivex.manage.activity;

import android.os.Message;

import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

class SendSmsCallback implements NetLoadListener {
    final PaymentMethodActivity activity;

    SendSmsCallback(PaymentMethodActivity paymentMethodActivity) {
        this.activity = paymentMethodActivity;
    }

    @Override
    public void onloaderListener(BackData backData) {
        Message resultMessage = new Message();
        resultMessage.what = 101;
        resultMessage.obj = backData;
        activity.handler.sendMessage(resultMessage);
    }
}
