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
    public void onloaderListener(BackData paramBackData) {

        // The result travels in msg.obj, which GesturePwdMessageHandler reads for what 1000.
        Message localMessage = new Message();
        localMessage.what = 1000;
        localMessage.obj = paramBackData;
        this.activity.handler.sendMessage(localMessage);
    }
}
