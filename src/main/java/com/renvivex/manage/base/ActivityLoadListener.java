/*
 * Bridges the network callback to the activity's handler. Each BackData is wrapped in a message
 * with code 1000 and sent, so ActivityHandler processes it on the handler's thread and not on the
 * thread of the loader.
 */
package com.renvivex.manage.base;

import android.os.Message;

import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

class ActivityLoadListener implements NetLoadListener {
    final BaseActivity activity;

    ActivityLoadListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onloaderListener(BackData bd) {
        Message msg = new Message();
        msg.what = 1000;
        msg.obj = bd;
        activity.handler.sendMessage(msg);
    }
}
