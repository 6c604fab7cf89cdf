/*
 * Network callback for the code check on the first mobile-change step. It passes the raw BackData
 * on without looking at it.
 */
package com.renvivex.manage.activity;

import android.os.Message;

import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

/**
 * Forwards a network result to the activity's handler as message 102, so it is handled on that
 * handler's thread.
 */
class UpdateMibileFCodeListener implements NetLoadListener {

    final UpdateMibileFActivity activity;

    UpdateMibileFCodeListener(UpdateMibileFActivity updateMibileFActivity) {
        this.activity = updateMibileFActivity;
    }

    @Override
    public void onloaderListener(BackData result) {

        Message msg = new Message();
        // Code 102 must match the case the activity's handler uses for the code check result.
        msg.what = 102;
        // Failures are forwarded too. UpdateMibileFResultHandler checks the result code itself.
        msg.obj = result;
        // sendMessage only queues the message, so handling happens later on the handler's looper
        // thread, not inside this callback.
        activity.handler.sendMessage(msg);
    }

}
