/*
 * Forwards each network result, null included, unparsed to the activity's messageHandler as
 * message 1001, so all parsing and UI work happen on that handler's thread.
 */
package com.renvivex.manage.activity;

import android.os.Message;

import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

class AccountSettingListener implements NetLoadListener {
    final AccountSettingActivity activity;

    AccountSettingListener(AccountSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onloaderListener(BackData data) {
        Message message = new Message();
        message.what = 1001;
        message.obj = data;
        activity.messageHandler.sendMessage(message);
    }
}
