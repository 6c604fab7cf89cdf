/*
 * Forwards the login response to GesturePwdActivity's handler as what 1000 with the BackData as
 * obj, so GesturePwdMessageHandler processes it on the handler's thread.
 */
package com.renvivex.manage.activity;

import android.os.Message;

import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

class GesturePwdLoadListener implements NetLoadListener {
    final GesturePwdActivity activity;

    GesturePwdLoadListener(GesturePwdActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onloaderListener(BackData backData) {

        Message msg = new Message();
        msg.what = 1000;
        msg.obj = backData;
        this.activity.handler.sendMessage(msg);
    }
}
