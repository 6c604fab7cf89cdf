/*
 * Hands a recovery response to the handler's thread by parking it in activity.backData and sending
 * an empty what 100, which ForgetPasswordMessageHandler reads back. A newer response overwrites
 * one not yet handled.
 */
package com.renvivex.manage.activity;

import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

class ForgetPasswordLoadListener implements NetLoadListener {
    final ForgetPasswordActivity activity;

    ForgetPasswordLoadListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onloaderListener(BackData backData) {
        this.activity.backData = backData;
        this.activity.messageHandler.sendEmptyMessage(100);
    }
}
