/*
 * Wraps the password change result in a message with what 1000 and posts it to the activity's
 * handler, which closes the loading dialog and checks the reply.
 */
package com.renvivex.manage.activity;

import android.os.Message;

import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

class UpdatePasswordLoadListener implements NetLoadListener {

    final UpdatePasswordActivity activity;

    UpdatePasswordLoadListener(UpdatePasswordActivity updatePasswordActivity) {
        this.activity = updatePasswordActivity;
    }

    @Override
    public void onloaderListener(BackData result) {
        Message msg = new Message();
        msg.what = 1000;
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }

}
