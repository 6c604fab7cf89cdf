/*
 * Forwards the get-code request result unparsed to the activity's handler as what 101, so parsing
 * and UI work happen in handleMessage rather than in the network callback.
 */
package com.renvivex.manage.activity;

import android.os.Message;

import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

class AddBankCardLoadListener implements NetLoadListener {

    final AddBankCardActivity activity;

    AddBankCardLoadListener(AddBankCardActivity addBankCardActivity) {
        this.activity = addBankCardActivity;
    }

    @Override
    public void onloaderListener(BackData result) {
        Message msg = new Message();
        msg.what = 101;
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }

}
