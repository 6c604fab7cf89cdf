/*
 * Forwards a network result to the account settings screen as message 900, with the BackData as
 * obj, through activity.messageHandler. The result is handled on that handler's thread rather than
 * inside the network callback.
 */
package com.renvivex.manage.activity;

import android.os.Message;

import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

class AccountSettingCallback implements NetLoadListener {
    final AccountSettingActivity activity;

    AccountSettingCallback(AccountSettingActivity accountSettingActivity) {
        this.activity = accountSettingActivity;
    }

    @Override
    public void onloaderListener(BackData obj) {
        // 消息传递
        Message resultMessage = new Message();
        resultMessage.what = 900;
        resultMessage.obj = obj;
        activity.messageHandler.sendMessage(resultMessage);
    }
}
