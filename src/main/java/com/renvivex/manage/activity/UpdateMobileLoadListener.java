/*
 * Passes the raw network result to the activity's handler as what 101; the handler then closes the
 * loading dialog and parses the get-code reply.
 */
package com.renvivex.manage.activity;

import android.os.Message;

import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

class UpdateMobileLoadListener implements NetLoadListener {

    final UpdateMobileActivity activity;

    UpdateMobileLoadListener(UpdateMobileActivity updateMobileActivity) {
        this.activity = updateMobileActivity;
    }

    @Override
    public void onloaderListener(BackData result) {
        Message msg = new Message();
        msg.what = 101;
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }

}
