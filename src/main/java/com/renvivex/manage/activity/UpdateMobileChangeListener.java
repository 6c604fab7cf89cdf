/*
 * Network callback for the mobile-change request. It hands the raw result to
 * UpdateMobileActivity's handler unchanged.
 */
package com.renvivex.manage.activity;

import android.os.Message;

import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

/**
 * Posts the result as 102, which UpdateMobileResultHandler treats as the mobile-change response,
 * whether it succeeded or failed.
 */
class UpdateMobileChangeListener implements NetLoadListener {

    final UpdateMobileActivity activity;

    UpdateMobileChangeListener(UpdateMobileActivity updateMobileActivity) {
        this.activity = updateMobileActivity;
    }

    @Override
    public void onloaderListener(BackData result) {
        Message msg = new Message();
        // This code has to match the case in the activity's handler that processes the change
        // response.
        msg.what = 102;
        // The result's success or failure is judged by the handler, not here.
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }

}
