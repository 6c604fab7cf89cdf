/*
 * Passes the signing request result to PaymentMethodActivity's handler as message 102, with the
 * BackData as obj. PaymentMethodHandler then parses it and closes the loading dialog on the
 * handler's thread.
 */
package com.renvivex.manage.activity;

import android.os.Message;

import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

class ContractCallback implements NetLoadListener {
    final PaymentMethodActivity activity;

    ContractCallback(PaymentMethodActivity paymentMethodActivity) {
        this.activity = paymentMethodActivity;
    }

    @Override
    public void onloaderListener(BackData obj) {
        Message resultMessage = new Message();
        resultMessage.what = 102;
        resultMessage.obj = obj;
        activity.handler.sendMessage(resultMessage);
    }
}
