/*
 * Network callback for the identity request on the first mobile-change step. It passes the raw
 * BackData on without looking at it.
 */
package com.renvivex.manage.activity;

import android.os.Message;

import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

/**
 * Forwards a network result to the activity's handler as message 101, so it is handled on that
 * handler's thread.
 */
class UpdateMibileFIdentityListener implements NetLoadListener {

    final UpdateMibileFActivity activity;

    UpdateMibileFIdentityListener(UpdateMibileFActivity updateMibileFActivity) {
        this.activity = updateMibileFActivity;
    }

    @Override
    public void onloaderListener(BackData result) {
        Message msg = new Message();
        // Code 101 must match the case the activity's handler uses for the identity check result.
        msg.what = 101;
        // Failures are forwarded too. UpdateMibileFResultHandler checks the result code and tells
        // the user.
        msg.obj = result;
        // Queued rather than handled here, so the UI work runs on the handler's thread whatever
        // thread delivered this callback.
        activity.handler.sendMessage(msg);

    }

}
